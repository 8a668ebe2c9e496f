package com.valdeza.ehealth.model.entity;

/**
 * Record of a medicine taken.
 */
public class MedicineLog {
    public MedicineInfo medicineObj;
    public String tempName;
    public String tempPill;
}
