/*
 * Order goods snapshot that can travel in a Parcel. writeToParcel and CREATOR both go through
 * JsonCreator, so the nested acceptUserObj UserInfo travels with it.
 */
package com.valdeza.ehealth.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;
import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * Snapshot of the goods of an order.
 */
public class GoodsSnapInfo implements Parcelable {
    public int goodsType;
    public String goodsTypeName;
    /**
     * The price is kept as a String and is not parsed here.
     */
    public String price;
    public UserInfo acceptUserObj;

    public static final Creator<GoodsSnapInfo> CREATOR = new JsonCreator<>(GoodsSnapInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
