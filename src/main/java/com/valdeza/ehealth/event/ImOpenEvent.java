/*
 * Outcome of opening a conversation, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 开启会话
 */
public class ImOpenEvent extends BaseEvent {

    public ImOpenEvent() {
    }

    public ImOpenEvent(@Result int result) {
        super(result);
    }
}
