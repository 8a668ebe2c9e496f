/*
 * Weight reading holding weight, BMI and fat rate as doubles, plus testTime as a string.
 */
package com.valdeza.ehealth.model.entity.document;

/**
 * Weight measurement.
 */
public class Weight {
    public double weight;
    public double bmi;
    public double fatRate;
    public String testTime;

    public String getTestTime() {
        return testTime;
    }
}
