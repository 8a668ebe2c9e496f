/*
 * Outcome of adding members to a tag, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 标签添加成员
 */
public class ContactAddTagUserEvent extends BaseEvent {

    public ContactAddTagUserEvent() {
    }

    public ContactAddTagUserEvent(@Result int result) {
        super(result);
    }
}
