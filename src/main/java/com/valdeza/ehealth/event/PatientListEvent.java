/*
 * Patient list result. dataList holds PatientEntity items and stays null until a caller assigns
 * it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PatientEntity;

import java.util.List;

/**
 * 患者列表
 */
public class PatientListEvent extends BaseEvent {

    public PatientListEvent() {
    }

    public PatientListEvent(@Result int result) {
        super(result);
    }

    public List<PatientEntity> dataList;
}
