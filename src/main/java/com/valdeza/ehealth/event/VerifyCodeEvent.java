/*
 * Holds the result code plus one key string, which is null until assigned.
 */
package com.valdeza.ehealth.event;

/**
 * 发送短信验证码（verifyCodeSend.mo）：key 与验证码一起提交
 */
public class VerifyCodeEvent extends BaseEvent {

    public VerifyCodeEvent() {
    }

    public VerifyCodeEvent(@Result int result) {
        super(result);
    }

    public String key;
}
