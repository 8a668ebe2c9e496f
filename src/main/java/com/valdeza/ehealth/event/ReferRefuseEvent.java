/*
 * Payload-free event; the int constructor only forwards a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 拒绝
 */
public class ReferRefuseEvent extends BaseEvent {


    public ReferRefuseEvent() {
    }

    public ReferRefuseEvent(@Result int result) {
        super(result);
    }
}
