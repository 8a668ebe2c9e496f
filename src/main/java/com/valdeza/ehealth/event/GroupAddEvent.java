/*
 * Outcome of creating a group, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 创建群组
 */
public class GroupAddEvent extends BaseEvent {

    public GroupAddEvent() {
    }

    public GroupAddEvent(@Result int result) {
        super(result);
    }
}
