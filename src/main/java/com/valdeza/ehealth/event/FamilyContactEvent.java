/*
 * Result event carrying family address-book entries as a list of PhoneContact items.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PhoneContact;

import java.util.List;

/**
 * 家人通讯录
 */
public class FamilyContactEvent extends BaseEvent {

    public FamilyContactEvent() {
    }

    public FamilyContactEvent(@Result int result) {
        super(result);
    }

    public List<PhoneContact> dataList;
}
