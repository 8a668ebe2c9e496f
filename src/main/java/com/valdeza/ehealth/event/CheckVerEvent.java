package com.valdeza.ehealth.event;

/**
 * 检查版本
 */
public class CheckVerEvent extends BaseEvent {

    public CheckVerEvent() {
    }

    public CheckVerEvent(@Result int result) {
        super(result);
    }

    public Object verObj;
}
