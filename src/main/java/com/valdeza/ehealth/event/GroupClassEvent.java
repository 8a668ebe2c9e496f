/*
 * Result event carrying topic categories as a list of GroupClassInfo entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.work.GroupClassInfo;

import java.util.List;

/**
 * 话题分类
 */
public class GroupClassEvent extends BaseEvent {

    public GroupClassEvent() {
    }

    public GroupClassEvent(@Result int result) {
        super(result);
    }

    public List<GroupClassInfo> data;
}
