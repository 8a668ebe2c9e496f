/*
 * Exposes the department id and name through Filter2 and goes into a Parcel as one Gson JSON
 * string via JsonCreator.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Second-level department under a DepartmentItem.
 */
public class DepartmentChildItem implements Parcelable, Filter2 {
    public String deptId;
    public String deptName;

    @Override
    public String getDeptId() {
        return deptId;
    }

    @Override
    public String getDeptName() {
        return deptName;
    }

    /**
     * CREATOR rebuilds the item from that JSON, so a field added here travels through the parcel
     * without extra parcel code.
     */
    public static final Creator<DepartmentChildItem> CREATOR = new JsonCreator<>(DepartmentChildItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
