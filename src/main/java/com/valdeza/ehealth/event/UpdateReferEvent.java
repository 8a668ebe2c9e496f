/*
 * Payload-free event; the int constructor only forwards a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 转/复诊
 */
public class UpdateReferEvent extends BaseEvent {


    public UpdateReferEvent() {
    }

    public UpdateReferEvent(@Result int result) {
        super(result);
    }

}
