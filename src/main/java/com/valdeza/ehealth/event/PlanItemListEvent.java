/*
 * Plan-item result. dataList holds PlanItemInfo entries and stays null until a caller assigns it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.document.PlanItemInfo;

import java.util.List;

/**
 * 计划条目
 */
public class PlanItemListEvent extends BaseEvent {

    public PlanItemListEvent() {
    }

    public PlanItemListEvent(@Result int result) {
        super(result);
    }

    public List<PlanItemInfo> dataList;
}
