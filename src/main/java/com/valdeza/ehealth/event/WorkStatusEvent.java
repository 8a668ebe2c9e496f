/*
 * Event carrying a WorkStatusInfo list in data; the int constructor hands a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.sign.WorkStatusInfo;

import java.util.List;

/**
 * 工作状态
 */
public class WorkStatusEvent extends BaseEvent {

    public WorkStatusEvent() {
    }

    public WorkStatusEvent(@Result int result) {
        super(result);
    }

    /**
     * 工作状态
     */
    public List<WorkStatusInfo> data;
}
