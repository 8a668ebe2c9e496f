/*
 * Result event carrying the details of one family member in familyObj.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.family.FamilyInfo;

/**
 * 家人详情
 */
public class FamilyInfoGetEvent extends BaseEvent {

    public FamilyInfoGetEvent() {
    }

    public FamilyInfoGetEvent(@Result int result) {
        super(result);
    }

    public FamilyInfo familyObj;
}
