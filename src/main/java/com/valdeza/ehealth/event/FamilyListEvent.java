/*
 * Result event carrying the family members as a list of FamilyInfo entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.family.FamilyInfo;

import java.util.List;

/**
 * 家人列表
 */
public class FamilyListEvent extends BaseEvent {

    public FamilyListEvent() {
    }

    public FamilyListEvent(@Result int result) {
        super(result);
    }

    public List<FamilyInfo> dataList;
}
