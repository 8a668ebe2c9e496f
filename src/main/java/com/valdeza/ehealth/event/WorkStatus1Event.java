/*
 * Event carrying a WorkStatusInfo list in data, the same payload type as WorkStatusEvent, with an
 * optional result code.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.sign.WorkStatusInfo;

import java.util.List;

/**
 * 工作状态
 */
public class WorkStatus1Event extends BaseEvent {

    public WorkStatus1Event() {
    }

    public WorkStatus1Event(@Result int result) {
        super(result);
    }

    /**
     * 工作状态
     */
    public List<WorkStatusInfo> data;
}
