package com.valdeza.ehealth.model.entity.followup;

/**
 * Log of a follow-up visit day.
 */
public class VisitLogInfo {
    public String itemName;
    /** 随访内容的说明 */
    public String remark;
    public String planTime;
    public int numDay;
    public long mills;
}
