package com.valdeza.ehealth.model.entity.document;

/**
 * Item of a health plan.
 */
public class PlanItemInfo {
    public long itemId;
    public String itemTitle;
    public String planName;
    public String timeCreate;
    public int status;
}
