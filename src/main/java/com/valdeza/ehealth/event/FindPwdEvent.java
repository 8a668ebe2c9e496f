/*
 * Outcome of password recovery, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 找回密码
 */
public class FindPwdEvent extends BaseEvent {

    public FindPwdEvent() {
    }

    public FindPwdEvent(@Result int result) {
        super(result);
    }
}
