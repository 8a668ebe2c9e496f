/*
 * A patient's warning ranges, with read-only getters for the patient fields.
 */
package com.valdeza.ehealth.model.entity.healthhouse;

import java.util.List;

/**
 * Warning ranges set for a patient.
 */
public class WarningQueryListItem {
    public int age;
    public String gender;
    public String govId;
    public String idCard;
    /**
     * Has no getter, so callers read the field directly; it starts null.
     */
    public List<WarningQueryItem> charaProjectList;

    public int getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getGovId() {
        return govId;
    }

    public String getIdCard() {
        return idCard;
    }
}
