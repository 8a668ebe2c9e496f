/*
 * Follow-up list result. dataList holds BaseVisit items and end is a boolean; they default to null
 * and false unless set.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.followup.BaseVisit;

import java.util.List;

/**
 * 随访列表
 */
public class VisitListEvent extends BaseEvent {

    public VisitListEvent() {
    }

    public VisitListEvent(@Result int result) {
        super(result);
    }

    public List<BaseVisit> dataList;
    public boolean end;
}
