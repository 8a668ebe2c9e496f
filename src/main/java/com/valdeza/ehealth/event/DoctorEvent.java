/*
 * Result event carrying an organisation's doctors as a list of Doctor1Item entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.refer.Doctor1Item;

import java.util.List;

/**
 * 机构医生列表
 */
public class DoctorEvent extends BaseEvent {

    public DoctorEvent() {
    }

    public DoctorEvent(@Result int result) {
        super(result);
    }

    public List<Doctor1Item> data;
}
