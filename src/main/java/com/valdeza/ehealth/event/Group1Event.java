/*
 * Result of opening a group chat, carrying the resulting groupId.
 */
package com.valdeza.ehealth.event;

/**
 * 开启群聊
 */
public class Group1Event extends BaseEvent {

    public Group1Event() {
    }

    public Group1Event(@Result int result) {
        super(result);
    }

    public String groupId;
}
