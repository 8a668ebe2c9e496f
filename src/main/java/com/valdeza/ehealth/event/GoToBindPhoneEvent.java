/*
 * Signal to go and bind a phone number, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 去绑定手机
 */
public class GoToBindPhoneEvent extends BaseEvent {

    public GoToBindPhoneEvent() {
    }

    public GoToBindPhoneEvent(@Result int result) {
        super(result);
    }
}
