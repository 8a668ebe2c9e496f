/*
 * Result event carrying the conversation list as a list of NomalConversation entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.tim.NomalConversation;

import java.util.List;

/**
 * 会话列表
 */
public class ConversationListEvent extends BaseEvent {

    public ConversationListEvent() {
    }

    public ConversationListEvent(@Result int result) {
        super(result);
    }

    public List<NomalConversation> dataList;
}
