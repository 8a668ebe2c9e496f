package com.valdeza.ehealth.model.entity.followup;

import java.util.List;

/**
 * Day of a follow-up template and its items.
 */
public class CustomTempDetail {
    public String itemName;
    public String numDayText;
    public List<BaseItem> tempDetailList;
}
