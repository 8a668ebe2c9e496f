/*
 * Sign pack for one people type, with its names and two prices, all held as text. It is parceled
 * through JsonCreator in both directions.
 */
package com.valdeza.ehealth.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Sign pack of a people type.
 */
public class PackInfo implements Parcelable {
    public String packName;
    public String ptName;
    public String price;
    /**
     * A second price String kept beside price; neither value is parsed here.
     */
    public String packPrice;

    public static final Creator<PackInfo> CREATOR = new JsonCreator<>(PackInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
