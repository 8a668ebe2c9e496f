/*
 * Holds one record with ids, type and status codes, their display names, patient details and a
 * creation time, and moves it between Android components as a Parcel. writeToParcel and the Parcel
 * constructor use one field order, and CREATOR exposes that constructor to the framework.
 */
package com.valdeza.ehealth.model.entity.refer;

import android.os.Parcel;
import android.os.Parcelable;

public class ReferRecordItem implements Parcelable {
    public String refId;
    public String applicationDoctorId;
    public String applicationDoctorName;
    /**
     * Stored independently of refTypeName. No code here derives one from the other, so a setter
     * call on one leaves the other unchanged.
     */
    public int refType;
    public String refTypeName;
    /**
     * Like refType, kept apart from refStatusName. A caller changing the status must update both
     * if both are shown.
     */
    public int refStatus;
    public String refStatusName;
    public String patientName;
    public int patientGender;
    public int patientAge;
    /**
     * Kept as the raw string that was set, with no parsing or format check, so any date handling
     * happens elsewhere.
     */
    public String timeCreate;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getApplicationDoctorId() {
        return applicationDoctorId;
    }

    public void setApplicationDoctorId(String applicationDoctorId) {
        this.applicationDoctorId = applicationDoctorId;
    }

    public String getApplicationDoctorName() {
        return applicationDoctorName;
    }

    public void setApplicationDoctorName(String applicationDoctorName) {
        this.applicationDoctorName = applicationDoctorName;
    }

    public int getRefType() {
        return refType;
    }

    public void setRefType(int refType) {
        this.refType = refType;
    }

    public String getRefTypeName() {
        return refTypeName;
    }

    public void setRefTypeName(String refTypeName) {
        this.refTypeName = refTypeName;
    }

    public int getRefStatus() {
        return refStatus;
    }

    public void setRefStatus(int refStatus) {
        this.refStatus = refStatus;
    }

    public String getRefStatusName() {
        return refStatusName;
    }

    public void setRefStatusName(String refStatusName) {
        this.refStatusName = refStatusName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.refId);
        dest.writeString(this.applicationDoctorId);
        dest.writeString(this.applicationDoctorName);
        dest.writeInt(this.refType);
        dest.writeString(this.refTypeName);
        dest.writeInt(this.refStatus);
        dest.writeString(this.refStatusName);
        dest.writeString(this.patientName);
        dest.writeInt(this.patientGender);
        dest.writeInt(this.patientAge);
        dest.writeString(this.timeCreate);
    }

    /**
     * All ints start at 0 and all strings at null until set.
     */
    public ReferRecordItem() {
    }

    /**
     * Must read each value in the order it was written. Swapping refType and refTypeName, for
     * example, would read a string slot as an int and shift every following value.
     */
    protected ReferRecordItem(Parcel in) {
        this.refId = in.readString();
        this.applicationDoctorId = in.readString();
        this.applicationDoctorName = in.readString();
        this.refType = in.readInt();
        this.refTypeName = in.readString();
        this.refStatus = in.readInt();
        this.refStatusName = in.readString();
        this.patientName = in.readString();
        this.patientGender = in.readInt();
        this.patientAge = in.readInt();
        this.timeCreate = in.readString();
    }

    /**
     * Used by Parcel and Intent extras to rebuild instances. newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<ReferRecordItem> CREATOR = new Creator<ReferRecordItem>() {
        @Override
        public ReferRecordItem createFromParcel(Parcel source) {
            return new ReferRecordItem(source);
        }

        @Override
        public ReferRecordItem[] newArray(int size) {
            return new ReferRecordItem[size];
        }
    };
}
