package com.valdeza.ehealth.model.entity.document;

/**
 * Blood sugar measurement; bsType is the time of day it was taken.
 */
public class BloodSugar {
    public double bsValue;
    public long bsType;
}
