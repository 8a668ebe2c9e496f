/*
 * One reading holding high, low and pulse as ints, with testTime kept as a string.
 */
package com.valdeza.ehealth.model.entity.document;

/**
 * Blood pressure measurement.
 */
public class BloodPressure {
    public int preHigh;
    public int preLow;
    public int prePulse;
    public String testTime;

    public String getTestTime() {
        return testTime;
    }
}
