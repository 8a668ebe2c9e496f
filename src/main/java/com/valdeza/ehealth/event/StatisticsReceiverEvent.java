/*
 * Event carrying one StatisticsReceiverInfo in data; the int constructor hands a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.work.StatisticsReceiverInfo;

/**
 * 业务员统计
 */
public class StatisticsReceiverEvent extends BaseEvent {

    public StatisticsReceiverEvent() {
    }

    public StatisticsReceiverEvent(@Result int result) {
        super(result);
    }

    /**
     * 业务员统计
     */
    public StatisticsReceiverInfo data;
}
