/*
 * Rebuilds Parcelable objects from a byte array in marshalled Parcel form: the bytes go into a
 * pooled Parcel, which is rewound, read by the type's Creator, and recycled.
 */
package com.valdeza.ehealth.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static Parcel unmarshallParcel(byte[] parcelsData) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(parcelsData, 0, parcelsData.length);
        parcel.setDataPosition(0); // 读取前回到起始位置
        return parcel;
    }

    public static <T> T createFromBytes(byte[] data, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshallParcel(data);
        T obj = creator.createFromParcel(parcel);
        parcel.recycle();
        return obj;
    }
}
