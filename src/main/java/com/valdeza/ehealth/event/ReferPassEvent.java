/*
 * Payload-free event; the int constructor only forwards a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 通过
 */
public class ReferPassEvent extends BaseEvent {


    public ReferPassEvent() {
    }

    public ReferPassEvent(@Result int result) {
        super(result);
    }
}
