/*
 * Event carrying one Statistics1Info in data, with an optional result code forwarded to
 * BaseEvent's constructor.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.work.Statistics1Info;

/**
 * 个人统计
 */
public class Statistics1Event extends BaseEvent {

    public Statistics1Event() {
    }

    public Statistics1Event(@Result int result) {
        super(result);
    }

    /**
     * 个人统计
     */
    public Statistics1Info data;
}
