/*
 * Result event carrying doctor details in expertList as a list of DoctorDetail entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;

import java.util.List;

/**
 * 医生详情
 */
public class DoctorDetailEvent extends BaseEvent {

    public DoctorDetailEvent() {
    }

    public DoctorDetailEvent(@Result int result) {
        super(result);
    }

    public List<DoctorDetail> expertList;
}
