package com.valdeza.ehealth.model.entity.sign;

/**
 * People type a sign pack is for, with the genders and age ranges it takes.
 */
public class Person {
    public long ptId;
    public String ptName;
    public String genders;
    public String agesValue;
    public boolean selected;
}
