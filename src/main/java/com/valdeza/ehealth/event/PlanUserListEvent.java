/*
 * Plan-user list result. dataList holds PlanUser items and end is a boolean; they default to null
 * and false unless set.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.document.PlanUser;

import java.util.List;

/**
 * 计划用户
 */
public class PlanUserListEvent extends BaseEvent {

    public PlanUserListEvent() {
    }

    public PlanUserListEvent(@Result int result) {
        super(result);
    }

    public List<PlanUser> dataList;
    public boolean end;
}
