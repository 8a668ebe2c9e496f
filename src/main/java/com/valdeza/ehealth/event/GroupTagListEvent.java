/*
 * Result event carrying the groupings as a list of GroupInfo entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.GroupInfo;

import java.util.List;

/**
 * 分组列表
 */
public class GroupTagListEvent extends BaseEvent {

    public GroupTagListEvent() {
    }

    public GroupTagListEvent(@Result int result) {
        super(result);
    }

    public List<GroupInfo> dataList;
}
