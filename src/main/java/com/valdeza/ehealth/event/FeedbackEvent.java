/*
 * Outcome of posting a reply, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 发布回复
 */
public class FeedbackEvent extends BaseEvent {

    public FeedbackEvent() {
    }

    public FeedbackEvent(@Result int result) {
        super(result);
    }
}
