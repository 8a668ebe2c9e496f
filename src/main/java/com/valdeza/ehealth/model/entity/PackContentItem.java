/*
 * Service-pack line item that moves between Android components as a Parcelable, with both writing
 * and reading going through JsonCreator.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Item of a service pack.
 */
public class PackContentItem implements Parcelable {
    public String servItemName;
    public String servItemContend;
    public int servItemNum;
    public float servItemPrice;

    public PackContentItem() {
    }

    /**
     * Read side of the parcel; keep it paired with the JsonCreator.write call in writeToParcel.
     */
    public static final Creator<PackContentItem> CREATOR = new JsonCreator<>(PackContentItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
