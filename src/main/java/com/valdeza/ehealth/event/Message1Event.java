/*
 * Carries just a result code, forwarded to BaseEvent, for new messages.
 */
package com.valdeza.ehealth.event;

/**
 * 新消息
 */
public class Message1Event extends BaseEvent {

    public Message1Event() {
    }

    public Message1Event(@Result int result) {
        super(result);
    }
}
