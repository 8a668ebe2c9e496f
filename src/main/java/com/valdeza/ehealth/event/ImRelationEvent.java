/*
 * Result event carrying a conversation relation's relId and the related UserInfo.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * 会话关系
 */
public class ImRelationEvent extends BaseEvent {

    public ImRelationEvent() {
    }

    public ImRelationEvent(@Result int result) {
        super(result);
    }

    public long relId;
    public UserInfo userInfo;
}
