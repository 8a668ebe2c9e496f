package com.valdeza.ehealth.model.entity.followup;

/**
 * Log of a follow-up visit day.
 */
public class VisitLogInfo {
    public String itemName;
    public String planTime;
    public int numDay;
    public long mills;
}
