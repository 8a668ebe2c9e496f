package com.valdeza.ehealth.model.entity;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * Phone book contact, with the app user behind the number when there is one.
 */
public class PhoneContact {
    public String name;
    public String phone;
    public String sortLetters;
    public int familyId;
    public UserInfo userInfo;

    public String getSortLetters() {
        return sortLetters;
    }
}
