package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcel layout is detailsId, hasServed, appointTimeStr. writeToParcel and the Parcel
 * constructor must keep this order. The same layout is nested inside OrderConsultDetail's parcel
 * through its typed list.
 */
public class AppointDetailsListBean implements Parcelable {
    /**
     * detailsId : 预约详情id
     * hasServed : 是否已问诊
     * appointTimeStr : 预约时间-字符串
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

    public AppointDetailsListBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.detailsId);
        dest.writeInt(this.hasServed);
        dest.writeString(this.appointTimeStr);
    }

    protected AppointDetailsListBean(Parcel in) {
        this.detailsId = in.readString();
        this.hasServed = in.readInt();
        this.appointTimeStr = in.readString();
    }

    public static final Creator<AppointDetailsListBean> CREATOR = new Creator<AppointDetailsListBean>() {
        @Override
        public AppointDetailsListBean createFromParcel(Parcel source) {
            return new AppointDetailsListBean(source);
        }

        @Override
        public AppointDetailsListBean[] newArray(int size) {
            return new AppointDetailsListBean[size];
        }
    };
}
