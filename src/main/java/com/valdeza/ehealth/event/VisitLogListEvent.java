/*
 * Follow-up log result. dataList holds VisitLogInfo entries and stays null until a caller assigns
 * it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.followup.VisitLogInfo;

import java.util.List;

/**
 * 随访记录
 */
public class VisitLogListEvent extends BaseEvent {

    public VisitLogListEvent() {
    }

    public VisitLogListEvent(@Result int result) {
        super(result);
    }

    public List<VisitLogInfo> dataList;
}
