/*
 * Holds a hospital's id and name, exposed through the Filter1 getters and parcelable so it can be
 * passed between Android components. writeToParcel writes orgId and then orgName, and the Parcel
 * constructor reads them back in that same order; a new field has to go into both at the same
 * position.
 */
package com.valdeza.ehealth.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valdeza.ehealth.model.entity.Filter1;

public class HospitalItem implements Parcelable, Filter1, Comparable<HospitalItem> {


    @Override
    public int compareTo(@NonNull HospitalItem o) {
        return 0;
    }


    public HospitalItem() {
        super();
    }

    /**
     * Both fields are public and may be null; writeString and readString carry null through the
     * parcel.
     */
    public String orgId;
    public String orgName;

    @Override
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
    }

    protected HospitalItem(Parcel in) {
        this.orgId = in.readString();
        this.orgName = in.readString();
    }

    /**
     * Lets Android rebuild items from a parcel and allocate typed arrays of them.
     */
    public static final Parcelable.Creator<HospitalItem> CREATOR = new Parcelable.Creator<HospitalItem>() {
        @Override
        public HospitalItem createFromParcel(Parcel source) {
            return new HospitalItem(source);
        }

        @Override
        public HospitalItem[] newArray(int size) {
            return new HospitalItem[size];
        }
    };
}
