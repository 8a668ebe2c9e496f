/*
 * Parcelable measured index: a name and a unit set when built, with content holding the value once
 * it is entered.
 */
package com.valdeza.ehealth.model.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Measured index of a medical record, e.g. body temperature in degrees.
 */
public class DetectionIndex implements Parcelable {
    public String title;
    public String content;
    public String unit;

    public DetectionIndex() {
    }

    /**
     * Leaves content null; e.g. new DetectionIndex("Temperature", "°C") names the index and its
     * unit before any value exists.
     */
    public DetectionIndex(String title, String unit) {
        this.title = title;
        this.unit = unit;
    }

    /**
     * Read side, paired with JsonCreator.write in writeToParcel.
     */
    public static final Creator<DetectionIndex> CREATOR = new JsonCreator<>(DetectionIndex.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
