package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dictionary entry; upId is the id of its parent entry.
 */
public class Dict extends Filter implements Parcelable {
    public long dictId;
    public long upId;
    public String dictName;
    public String remark;

    @Override
    public long getId() {
        return dictId;
    }

    @Override
    public String getName() {
        return dictName;
    }

    /** The picker shows an entry by its name. */
    @Override
    public String toString() {
        return dictName;
    }

    public static final Creator<Dict> CREATOR = new JsonCreator<>(Dict.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
