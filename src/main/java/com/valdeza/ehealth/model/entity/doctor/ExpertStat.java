package com.valdeza.ehealth.model.entity.doctor;

/**
 * Counters of a doctor profile.
 */
public class ExpertStat {
    public int numFans;
}
