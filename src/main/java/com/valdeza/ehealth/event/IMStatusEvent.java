/*
 * Outcome of an IM account status check, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * IM账号状态
 */
public class IMStatusEvent extends BaseEvent {

    public IMStatusEvent() {
    }

    public IMStatusEvent(@Result int result) {
        super(result);
    }
}
