/*
 * Parcelable appointment order handed between screens; fields are public and read directly, except
 * the photo, which goes through a getter.
 */
package com.valdeza.ehealth.model.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Appointment order of a patient.
 */
public class AppointOrderItem implements Parcelable {
    public String orderid;
    /**
     * Kept as a String, not a number, so any arithmetic needs parsing first.
     */
    public String price;
    public String subscribeName;
    public String subscribe_day;
    public String subscribe_work_time;
    public String photoUrl;
    public int gender;
    public int status;
    public int subscribe_am;

    /**
     * Returns photoUrl passed through ISATApplication.orEmpty rather than the raw field.
     */
    public String getPhotoUrl() {
        return ISATApplication.orEmpty(photoUrl);
    }

    /**
     * Read side of the JsonCreator pairing used in writeToParcel.
     */
    public static final Creator<AppointOrderItem> CREATOR = new JsonCreator<>(AppointOrderItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
