/*
 * Plan list result. dataList holds PlanInfo items and end is a boolean, defaulting to null and
 * false.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.document.PlanInfo;

import java.util.List;

/**
 * 计划列表
 */
public class PlanListEvent extends BaseEvent {

    public PlanListEvent() {
    }

    public PlanListEvent(@Result int result) {
        super(result);
    }

    public List<PlanInfo> dataList;
    public boolean end;
}
