/*
 * Contacts result. list holds PhoneContact entries and is left null by both constructors.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PhoneContact;

import java.util.List;

/**
 * 手机通讯录
 */
public class PhoneContactEvent extends BaseEvent {

    public PhoneContactEvent() {
    }

    public PhoneContactEvent(@Result int result) {
        super(result);
    }

    public List<PhoneContact> list;
}
