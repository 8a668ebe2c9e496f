/*
 * Advertising picture holding one URL, passed between components as a Parcel. CREATOR and
 * writeToParcel both use JsonCreator for this class.
 */
package com.valdeza.ehealth.model.entity.org;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Advertising picture and the page it opens.
 */
public class AdvPic implements Parcelable {
    public String url;

    public String getUrl() {
        return url;
    }

    public static final Creator<AdvPic> CREATOR = new JsonCreator<>(AdvPic.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, and the whole object is handed to JsonCreator.write.
        JsonCreator.write(dest, this);
    }
}
