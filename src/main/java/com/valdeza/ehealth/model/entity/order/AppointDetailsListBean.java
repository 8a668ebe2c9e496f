/*
 * Appointment detail record that Android can pass between components as a Parcelable.
 * writeToParcel flattens its three fields, and CREATOR rebuilds them through the Parcel
 * constructor.
 */
package com.valdeza.ehealth.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointDetailsListBean implements Parcelable {
    /**
     * detailsId : 主键
     * hasServed : 状态
     * appointTimeStr : 预约时间
     */

    private String detailsId;
    private int hasServed;
    private String appointTimeStr;

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public int getHasServed() {
        return hasServed;
    }

    public void setHasServed(int hasServed) {
        this.hasServed = hasServed;
    }

    public String getAppointTimeStr() {
        return appointTimeStr;
    }

    public void setAppointTimeStr(String appointTimeStr) {
        this.appointTimeStr = appointTimeStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is detailsId, hasServed, appointTimeStr. The Parcel constructor must read in
        // exactly this order, since a Parcel carries no field names and a mismatch shifts every
        // later value.
        dest.writeString(this.detailsId);
        dest.writeInt(this.hasServed);
        dest.writeString(this.appointTimeStr);
    }

    public AppointDetailsListBean() {
    }

    protected AppointDetailsListBean(Parcel in) {
        this.detailsId = in.readString();
        // Read as an int to match writeInt above; reading another type here would misalign
        // appointTimeStr.
        this.hasServed = in.readInt();
        this.appointTimeStr = in.readString();
    }

    public static final Parcelable.Creator<AppointDetailsListBean> CREATOR = new Parcelable.Creator<AppointDetailsListBean>() {
        @Override
        public AppointDetailsListBean createFromParcel(Parcel source) {
            return new AppointDetailsListBean(source);
        }

        @Override
        public AppointDetailsListBean[] newArray(int size) {
            // Only allocates an array of size nulls; the caller fills the elements.
            return new AppointDetailsListBean[size];
        }
    };
}
