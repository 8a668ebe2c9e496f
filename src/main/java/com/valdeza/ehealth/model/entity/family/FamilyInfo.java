/*
 * Parcelable family member record handed between screens through JsonCreator; its getters return
 * photo and ID card values for display.
 */
package com.valdeza.ehealth.model.entity.family;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Family member of a user.
 */
public class FamilyInfo implements Parcelable {
    public long familyId;
    public long userId;
    public String name;
    public String familyRelationName;
    public String idCard;
    public String photoUrl;
    public int gender;
    /**
     * Three separate int status codes, one for ID card verification and two for edit states;
     * nothing here links them.
     */
    public int idCardVerifyStatus;
    public int dataEditStatus;
    public int userDataEditStatus;

    public FamilyInfo() {
    }

    /**
     * Goes through ISATApplication.orEmpty instead of returning the field as is.
     */
    public String getPhotoUrl() {
        return ISATApplication.orEmpty(photoUrl);
    }

    /**
     * Returns idCard unchanged.
     */
    public String getShowCard() {
        return idCard;
    }

    public static final Creator<FamilyInfo> CREATOR = new JsonCreator<>(FamilyInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
