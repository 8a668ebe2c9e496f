/*
 * Outcome of adding or editing a tag, reported only through BaseEvent's fields.
 */
package com.valdeza.ehealth.event;

/**
 * 添加、修改标签
 */
public class ContactTagAddEvent extends BaseEvent {

    public ContactTagAddEvent() {
    }

    public ContactTagAddEvent(@Result int result) {
        super(result);
    }
}
