/*
 * Outcome of the IM login, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * IM登录
 */
public class IMLoginEvent extends BaseEvent {

    public IMLoginEvent() {
    }

    public IMLoginEvent(@Result int result) {
        super(result);
    }
}
