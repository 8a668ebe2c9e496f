/*
 * Holds one form entry (a title, an answer and a list of photo URLs) and moves it through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because the parcel stores values only by position.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One question of an order form with its answer and photos, the formData items of OtherInfoBean.
 * The parcel layout is title, answer, then the photo URLs.
 */
public class OrderFromDataInfo implements Parcelable {
    String title;
    String answer;
    List<String> photoUrls;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.answer);
        dest.writeStringList(this.photoUrls);
    }

    public OrderFromDataInfo() {
    }

    /**
     * Rebuilds an instance by reading the values back in write order, so a new field must go at
     * the same position in both methods.
     */
    protected OrderFromDataInfo(Parcel in) {
        this.title = in.readString();
        this.answer = in.readString();
        this.photoUrls = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<OrderFromDataInfo> CREATOR = new Creator<OrderFromDataInfo>() {
        @Override
        public OrderFromDataInfo createFromParcel(Parcel source) {
            return new OrderFromDataInfo(source);
        }

        @Override
        public OrderFromDataInfo[] newArray(int size) {
            return new OrderFromDataInfo[size];
        }
    };
}
