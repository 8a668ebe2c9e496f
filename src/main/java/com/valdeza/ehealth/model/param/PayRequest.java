/*
 * Payment body that also travels between components as a Parcelable: writeToParcel and CREATOR
 * both go through JsonCreator, so the six fields need no per-field parcel code here.
 */
package com.valdeza.ehealth.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * 支付请求
 */
public class PayRequest implements Parcelable {
    public long userId;
    public long orgId;
    public long busiId;
    public long busiType;
    /**
     * Money is held as a string, not a number.
     */
    public String money;
    public String desp;

    public PayRequest() {
    }

    public static final Creator<PayRequest> CREATOR = new JsonCreator<>(PayRequest.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
