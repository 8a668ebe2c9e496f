/*
 * Plan-detail result pairing the PlanInfo in planObj with its PlanItemInfo entries in dataList.
 * Both are null until assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.model.entity.document.PlanItemInfo;

import java.util.List;

/**
 * 计划详情
 */
public class PlanInfoEvent extends BaseEvent {

    public PlanInfoEvent() {
    }

    public PlanInfoEvent(@Result int result) {
        super(result);
    }

    public PlanInfo planObj;
    public List<PlanItemInfo> dataList;
}
