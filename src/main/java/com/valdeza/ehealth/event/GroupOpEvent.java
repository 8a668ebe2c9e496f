/*
 * Outcome of a grouping operation, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 分组操作
 */
public class GroupOpEvent extends BaseEvent {

    public GroupOpEvent() {
    }

    public GroupOpEvent(@Result int result) {
        super(result);
    }
}
