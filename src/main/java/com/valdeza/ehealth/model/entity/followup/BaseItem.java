/*
 * Follow-up template item with read-only accessors; finished and outOfDate are independent flags,
 * so both may be true at once.
 */
package com.valdeza.ehealth.model.entity.followup;

/**
 * Item of a follow-up template.
 */
public class BaseItem {
    public String desp;
    public String typeName;
    public boolean finished;
    public boolean outOfDate;

    public String getDesp() {
        return desp;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isOutOfDate() {
        return outOfDate;
    }
}
