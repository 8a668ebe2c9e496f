/*
 * Event carrying a String in data; the int constructor forwards a result code.
 */
package com.valdeza.ehealth.event;

/**
 * 手动开始抢单
 */
public class WorkStatusLuck2Event extends BaseEvent {


    public WorkStatusLuck2Event() {
    }

    public WorkStatusLuck2Event(@Result int result) {
        super(result);
    }

    public String data;
}
