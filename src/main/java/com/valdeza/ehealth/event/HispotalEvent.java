/*
 * Result event carrying hospitals as HospitalItem entries in data.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.HospitalItem;

import java.util.List;

/**
 * 医院列表
 */
public class HispotalEvent extends BaseEvent {

    public HispotalEvent() {
    }

    public HispotalEvent(@Result int result) {
        super(result);
    }

    public List<HospitalItem> data;
}
