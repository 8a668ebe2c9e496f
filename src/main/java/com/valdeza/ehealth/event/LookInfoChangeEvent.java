/*
 * Carries only a result code for a change to inquiry settings.
 */
package com.valdeza.ehealth.event;

/**
 * 修改问诊设置
 */
public class LookInfoChangeEvent extends BaseEvent {

    public LookInfoChangeEvent() {
    }

    public LookInfoChangeEvent(@Result int result) {
        super(result);
    }
}
