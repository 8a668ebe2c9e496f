/*
 * Base for news publishers: subclasses supply the id, business type, name and photo, while this
 * class writes every subclass into a Parcel through JsonCreator.write.
 */
package com.valdeza.ehealth.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Author or organisation that publishes news.
 */
public abstract class Publisher implements Parcelable {

    public abstract long getPublishId();

    public abstract long getBusiType();

    public abstract String getPublishName();

    public abstract String getPhotoUrl();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each subclass needs its own CREATOR that reads back what this writes, as OrgInfo does.
        JsonCreator.write(dest, this);
    }
}
