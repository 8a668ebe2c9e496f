/*
 * Result of editing a group, carrying the updated Group in imGroupObj.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.im.Group;

/**
 * 修改群组
 */
public class GroupUpdateEvent extends BaseEvent {

    public GroupUpdateEvent() {
    }

    public GroupUpdateEvent(@Result int result) {
        super(result);
    }

    public Group imGroupObj;
}
