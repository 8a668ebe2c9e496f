/*
 * Carries only a password-change result code, forwarded to BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 修改密码
 */
public class UpdatePwdEvent extends BaseEvent {

    public UpdatePwdEvent() {
    }

    public UpdatePwdEvent(@Result int result) {
        super(result);
    }
}
