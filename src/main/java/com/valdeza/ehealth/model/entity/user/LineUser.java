/*
 * Patient waiting to be assigned. It is Serializable, so it can be put whole into a Bundle or
 * Intent extra. The counters addStatus, sendNum and phoneNum are read through getters, and only
 * getFaceUrl reshapes its value, through ISATApplication.orEmpty.
 */
package com.valdeza.ehealth.model.entity.user;

import com.valdeza.ehealth.ISATApplication;

import java.io.Serializable;

/**
 * Patient waiting to be assigned, with how often they were reached.
 */
public class LineUser implements Serializable {
    public long userId;
    public String name;
    public String nick;
    public String phone;
    public String faceUrl;
    /**
     * The birthday is text and is not parsed here.
     */
    public String birthday;
    /**
     * Gender is an int, and this class gives no mapping for its values.
     */
    public int gender;
    public int addStatus;
    public int sendNum;
    public int phoneNum;

    public String getFaceUrl() {
        return ISATApplication.orEmpty(faceUrl);
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public int getSendNum() {
        return sendNum;
    }

    public int getPhoneNum() {
        return phoneNum;
    }
}
