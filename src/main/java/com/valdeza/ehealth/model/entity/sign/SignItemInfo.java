/*
 * Service item of a sign contract, naming the item and its planning and executing doctors. CREATOR
 * and writeToParcel both use JsonCreator, so the object travels whole in a Parcel.
 */
package com.valdeza.ehealth.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Service item of a sign contract.
 */
public class SignItemInfo implements Parcelable {
    public String itemName;
    public String planDrName;
    public String exeDrName;

    public static final Creator<SignItemInfo> CREATOR = new JsonCreator<>(SignItemInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored.
        JsonCreator.write(dest, this);
    }
}
