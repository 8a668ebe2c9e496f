package com.valdeza.ehealth.model.entity.followup;

/**
 * Item of a follow-up template.
 */
public class BaseItem {
    public String desp;
    public String typeName;
    public int status;
    public boolean outOfDate;

    public String getDesp() {
        return desp;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isFinished() {
        return status == 1;
    }

    public boolean isOutOfDate() {
        return outOfDate;
    }
}
