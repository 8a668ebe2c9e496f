/*
 * Plain holder whose pill count, day count and start and end times are strings, while unit is a
 * long beside unitName.
 */
package com.valdeza.ehealth.model.entity;

/**
 * Medicine in a medication plan.
 */
public class MedicineInfo {
    public String barName;
    public String numPill;
    public String numDay;
    public String unitName;
    public String timeStart;
    public String timeEnd;
    public long unit;

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }
}
