/*
 * Result event carrying the selectable contacts as a list of PatientEntity entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PatientEntity;

import java.util.List;

/**
 * 可选联系人
 */
public class ContactServiceEvent1 extends BaseEvent {

    public ContactServiceEvent1() {
    }

    public ContactServiceEvent1(@Result int result) {
        super(result);
    }

    public List<PatientEntity> dataList;
}
