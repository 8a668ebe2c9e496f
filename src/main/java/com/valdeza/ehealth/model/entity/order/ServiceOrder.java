/*
 * Patient service order with its client UserInfo. The two methods derive display values from the
 * raw fields.
 */
package com.valdeza.ehealth.model.entity.order;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * Service order of a patient.
 */
public class ServiceOrder {
    public long orderId;
    public long evaId;
    public long servType;
    public int status;
    public int isEnd;
    public String servName;
    public String servImgUrl;
    public String price;
    public String sickName;
    public String acceptTime;
    public String timeCreate;
    public UserInfo clientUserObj;

    public String getServImgUrl() {
        return ISATApplication.orEmpty(servImgUrl);
    }

    /**
     * Keeps the first ten characters of timeCreate: a 19-character timestamp yields its
     * 10-character prefix, shorter text is returned whole, and null stays null.
     */
    public String getShortTime() {
        return timeCreate == null || timeCreate.length() < 10 ? timeCreate : timeCreate.substring(0, 10);
    }
}
