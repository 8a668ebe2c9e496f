/*
 * Patient-records result. data holds PatientRecord items and stays null until a caller assigns it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.appointment.PatientRecord;

import java.util.List;

/**
 * 患者病历
 */
public class PatientRecordsEvent extends BaseEvent {

    public PatientRecordsEvent() {
    }

    public PatientRecordsEvent(@Result int result) {
        super(result);
    }

    public List<PatientRecord> data;
}
