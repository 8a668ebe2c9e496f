/*
 * Referral record holding the patient, the source organisation and department, the target
 * organisation, department and doctor, the status and the photos. The ids here are Strings, unlike
 * the long ids in the other entities. Getters return fields unchanged with no null handling, and
 * only inDeptId and receiveDoctorId have setters. Parceling goes through JsonCreator in both
 * directions.
 */
package com.valdeza.ehealth.model.entity.refer;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.List;

/**
 * Referral with its patient, source and target.
 */
public class ReferDetailItem implements Parcelable {
    public String refId;
    public String refStatusName;
    public String applicationDoctorName;
    public String receiveDoctorId;
    public String receiveDoctorName;
    public String outOrgName;
    public String outDeptName;
    public String inOrgId;
    public String inOrgName;
    public String inDeptId;
    public String inDeptName;
    public String patientName;
    public String patientIdcard;
    public String patientMobile;
    public String operationRemark;
    /**
     * Numeric referral status. refStatusName holds its display text separately, and nothing here
     * keeps the two in step.
     */
    public int refStatus;
    public int userType;
    public int patientGender;
    public int patientAge;
    /**
     * getPhotoUrls returns this list as is, so callers may get null.
     */
    public List<String> photoUrls;

    public String getRefId() {
        return refId;
    }

    public int getRefStatus() {
        return refStatus;
    }

    public String getRefStatusName() {
        return refStatusName;
    }

    public int getUserType() {
        return userType;
    }

    public String getApplicationDoctorName() {
        return applicationDoctorName;
    }

    public String getReceiveDoctorId() {
        return receiveDoctorId;
    }

    public String getReceiveDoctorName() {
        return receiveDoctorName;
    }

    public String getOutOrgName() {
        return outOrgName;
    }

    public String getOutDeptName() {
        return outDeptName;
    }

    public String getInOrgId() {
        return inOrgId;
    }

    public String getInOrgName() {
        return inOrgName;
    }

    public String getInDeptId() {
        return inDeptId;
    }

    public String getInDeptName() {
        return inDeptName;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientGender() {
        return patientGender;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public String getPatientIdcard() {
        return patientIdcard;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public String getOperationRemark() {
        return operationRemark;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    /**
     * Sets only the target department id. inDeptName keeps its old value, so a caller changing the
     * department updates the name separately.
     */
    public void setInDeptId(String inDeptId) {
        this.inDeptId = inDeptId;
    }

    /**
     * Same for the receiving doctor: receiveDoctorName keeps its old value.
     */
    public void setReceiveDoctorId(String receiveDoctorId) {
        this.receiveDoctorId = receiveDoctorId;
    }

    /**
     * Rebuilds a referral from the Parcel written by writeToParcel.
     */
    public static final Creator<ReferDetailItem> CREATOR = new JsonCreator<>(ReferDetailItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, photoUrls included, is handed to JsonCreator.write; flags is not used.
        JsonCreator.write(dest, this);
    }
}
