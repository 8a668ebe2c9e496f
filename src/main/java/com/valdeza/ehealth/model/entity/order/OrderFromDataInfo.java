/*
 * One question of an order form, with its answer and photo URLs, parceled through JsonCreator in
 * both directions.
 */
package com.valdeza.ehealth.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.List;

/**
 * Question and answer of an order form.
 */
public class OrderFromDataInfo implements Parcelable {
    public String title;
    public String answer;
    public List<String> photoUrls;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Returns the held list itself, so it may be null, and edits to the returned list change this
     * object.
     */
    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    /**
     * Rebuilds instances from what writeToParcel wrote through JsonCreator.
     */
    public static final Creator<OrderFromDataInfo> CREATOR = new JsonCreator<>(OrderFromDataInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
