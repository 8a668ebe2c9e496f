/*
 * Outcome of removing members from a tag, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 标签删除成员
 */
public class ContactDelTagUserEvent extends BaseEvent {

    public ContactDelTagUserEvent() {
    }

    public ContactDelTagUserEvent(@Result int result) {
        super(result);
    }
}
