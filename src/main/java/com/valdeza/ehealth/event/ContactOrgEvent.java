/*
 * Result event carrying an organisation's colleagues as a list of OrgDoctor entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.doctor.OrgDoctor;

import java.util.List;

/**
 * 机构下同事
 */
public class ContactOrgEvent extends BaseEvent {

    public ContactOrgEvent() {
    }

    public ContactOrgEvent(@Result int result) {
        super(result);
    }

    public List<OrgDoctor> dataList;
}
