/*
 * Patient-report result carrying a single PatientReport in data, null unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PatientReport;

/**
 * 患者报告
 */
public class PatientReportEvent extends BaseEvent {

    public PatientReportEvent() {
    }

    public PatientReportEvent(@Result int result) {
        super(result);
    }

    public PatientReport data;
}
