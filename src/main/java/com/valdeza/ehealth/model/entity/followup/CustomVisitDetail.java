package com.valdeza.ehealth.model.entity.followup;

import java.util.List;

/**
 * Day of a follow-up visit and its logs.
 */
public class CustomVisitDetail {
    public int numDay;
    public long mills;
    public String numDayText;
    public String planTime;
    public boolean completed;
    public List<VisitLogInfo> visitLogList;
}
