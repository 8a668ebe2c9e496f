/*
 * Plan-category result. dataList holds PlanTypeInfo entries and is null unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.document.PlanTypeInfo;

import java.util.List;

/**
 * 计划分类
 */
public class PlanTypeEvent extends BaseEvent {

    public PlanTypeEvent() {
    }

    public PlanTypeEvent(@Result int result) {
        super(result);
    }

    public List<PlanTypeInfo> dataList;
}
