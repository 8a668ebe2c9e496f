/*
 * Holds one appointment schedule row: week strings and slot counts for the afternoon and morning
 * sessions, a price, default session hours and a hospital name. The counts and price start at -1
 * until set.
 */
package com.valdeza.ehealth.model.entity.appointment;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.user.UserInfo;

public class AppointItem {
    public String AFTER_WEEK;
    public String MORN_WEEK;
    public int AFTER_NUM = -1;
    public int MORN_NUM = -1;

    public float PRICE = -1;


    public String AFTER_STAR = "14:00";
    public String AFTER_END = "17:30";
    public String MORN_STAR = "09:00";
    public String MORN_END = "12:00";
    public String HOSPITAL;

    /** A row read from a reply keeps the default hours where it gives none. */
    AppointItem() {
    }

    public AppointItem(int type) {

        UserInfo user = ISATApplication.getUserInfo();
        // When type is anything but 0, or no user or expert data is available, HOSPITAL stays
        // null.
        if (type == 0 && user != null && user.getExpertObj() != null) {
            HOSPITAL = user.getExpertObj().getOrgNames();
        }
    }
}
