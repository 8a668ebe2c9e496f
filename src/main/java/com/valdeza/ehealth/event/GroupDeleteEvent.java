/*
 * Result of deleting a group, carrying the groupId of that group.
 */
package com.valdeza.ehealth.event;

/**
 * 删除群组
 */
public class GroupDeleteEvent extends BaseEvent {

    public GroupDeleteEvent() {
    }

    public GroupDeleteEvent(@Result int result) {
        super(result);
    }

    public String groupId;
}
