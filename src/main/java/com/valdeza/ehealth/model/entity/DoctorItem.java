/*
 * Plain holder pairing a name with a patientId string.
 */
package com.valdeza.ehealth.model.entity;

public class DoctorItem{
    public String name;
    public String patientId;
}
