/*
 * Carries refType; the patient's id, name, age, gender, id card and mobile; inOrgId, inDeptId and
 * receiveDoctorId; a remark; and photo ids. Every field is public and also has a plain getter and
 * setter, so both routes read and write the same storage. The types differ from ReferPassRequest:
 * here inDeptId is a primitive long that cannot be null and defaults to 0, and receiveDoctorId is
 * a long rather than a String.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 修改转诊
 *
 */
public class UpdateReferRquest {

    public long refType;
    public long patientId;
    public String patientName;
    /**
     * patientAge is a String while patientGender is a long, so the age passes through unparsed.
     */
    public String patientAge;
    public long patientGender;
    public String patientIdcard;
    public String patientMobile;
    public long inOrgId;
    public long inDeptId;
    public long receiveDoctorId;
    public String operationRemark;
    /**
     * photoIds holds strings and stays null until setPhotoIds or a direct assignment gives it a
     * list.
     */
    public List<String> photoIds;


    public long getRefType() {
        return refType;
    }

    public void setRefType(long refType) {
        this.refType = refType;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public long getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(long patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientIdcard() {
        return patientIdcard;
    }

    public void setPatientIdcard(String patientIdcard) {
        this.patientIdcard = patientIdcard;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public long getInOrgId() {
        return inOrgId;
    }

    public void setInOrgId(long inOrgId) {
        this.inOrgId = inOrgId;
    }

    public long getInDeptId() {
        return inDeptId;
    }

    public void setInDeptId(long inDeptId) {
        this.inDeptId = inDeptId;
    }

    public long getReceiveDoctorId() {
        return receiveDoctorId;
    }

    public void setReceiveDoctorId(long receiveDoctorId) {
        this.receiveDoctorId = receiveDoctorId;
    }

    public String getOperationRemark() {
        return operationRemark;
    }

    public void setOperationRemark(String operationRemark) {
        this.operationRemark = operationRemark;
    }

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }
}
