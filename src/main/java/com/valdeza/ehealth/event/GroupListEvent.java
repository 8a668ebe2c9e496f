/*
 * Result event carrying IM groups as a list of Group entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.im.Group;

import java.util.List;

/**
 * 群组列表
 */
public class GroupListEvent extends BaseEvent {

    public GroupListEvent() {
    }

    public GroupListEvent(@Result int result) {
        super(result);
    }

    public List<Group> dataList;
}
