/*
 * Outcome of deleting a tag, reported only through BaseEvent's fields.
 */
package com.valdeza.ehealth.event;

/**
 * 删除标签
 */
public class ContactTagDelEvent extends BaseEvent {

    public ContactTagDelEvent() {
    }

    public ContactTagDelEvent(@Result int result) {
        super(result);
    }
}
