/*
 * Parcelable follow-up visit plan holding an id, a name, the owning user and a time string,
 * parcelled through JsonCreator.
 */
package com.valdeza.ehealth.model.entity.followup;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Follow-up visit plan.
 */
public class BaseVisit implements Parcelable {
    public long visitId;
    public String visitName;
    public String visitTime;
    public long userId;

    public BaseVisit() {
    }

    /**
     * Read side of the parcel, paired with JsonCreator.write in writeToParcel.
     */
    public static final Creator<BaseVisit> CREATOR = new JsonCreator<>(BaseVisit.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
