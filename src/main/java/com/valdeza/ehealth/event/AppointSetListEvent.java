/*
 * Result event carrying the visiting time slots as a list of AppointItem entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.appointment.AppointItem;

import java.util.List;

/**
 * 出诊时段列表
 */
public class AppointSetListEvent extends BaseEvent {

    public AppointSetListEvent() {
    }

    public AppointSetListEvent(@Result int result) {
        super(result);
    }

    public List<AppointItem> dataList;
}
