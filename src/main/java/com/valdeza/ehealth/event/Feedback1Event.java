/*
 * Signals that a reply was published, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 回复发布成功
 */
public class Feedback1Event extends BaseEvent {

    public Feedback1Event() {
    }

    public Feedback1Event(@Result int result) {
        super(result);
    }
}
