/*
 * Outcome of saving visiting time slots, reported only through BaseEvent's fields.
 */
package com.valdeza.ehealth.event;

/**
 * 保存出诊时段
 */
public class AppointSetEvent extends BaseEvent {

    public AppointSetEvent() {
    }

    public AppointSetEvent(@Result int result) {
        super(result);
    }
}
