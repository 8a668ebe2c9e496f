package com.valdeza.ehealth.model.entity.document;

/**
 * Health plan category.
 */
public class PlanTypeInfo {
    public long tpId;
    public String tpName;
}
