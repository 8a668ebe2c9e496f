/*
 * Event carrying its payload as a plain String in data, plus an optional result code.
 */
package com.valdeza.ehealth.event;

/**
 * 工作状态历史
 */
public class WorkStatusLuck1Event extends BaseEvent {
    public WorkStatusLuck1Event() {
    }

    public WorkStatusLuck1Event(@Result int result) {
        super(result);
    }

    /**
     * 工作状态历史
     */
    public String data;
}
