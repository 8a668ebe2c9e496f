/*
 * Event carrying a WaitWorkInfo list in orderItmes; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.WaitWorkInfo;

import java.util.List;

/**
 * 工作情况
 */
public class WorkEvent extends BaseEvent {

    public WorkEvent() {
    }

    public WorkEvent(@Result int result) {
        super(result);
    }

    /**
     * 工作情况
     */
    public List<WaitWorkInfo> orderItmes;

}
