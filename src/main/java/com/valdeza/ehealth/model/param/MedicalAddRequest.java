/*
 * Record upload body that mixes patient details, doctor and user descriptions, order and record
 * ids, DetectionIndex entries and image strings. All fields are public with no checks; age and
 * times travel as strings.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.appointment.DetectionIndex;

import java.util.List;

public class MedicalAddRequest {

    public String result;
    public String time;
    public String userName;
    public String time_create;
    public String docDescribe;
    public String age;
    public long orderid;
    public long recordsid;
    public int gender;
    public String userDescribe;
    public long userid;
    public List<DetectionIndex> recordsData;
    public List<String> imgList;

}
