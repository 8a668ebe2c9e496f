/*
 * Holds a department's id, name and child departments, exposes id and name through Filter2, and
 * passes them between components as a Parcelable.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DepartmentItem implements Parcelable, Filter2, Comparable<DepartmentItem> {
    @Override
    public String getDeptId() {
        return deptId;
    }

    @Override
    public String getDeptName() {
        return deptName;
    }

    public String deptId;
    public String deptName;
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setChildren(List<DepartmentChildItem> children) {
        this.children = children;
    }

    public List<DepartmentChildItem> children;


    @Override
    public int compareTo(@NonNull DepartmentItem another) {
        return 0;
    }

    public List<DepartmentChildItem> getChildren() {
        return children;
    }



    public DepartmentItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * children is written with writeList, which tags each element with its type; the Parcel
     * constructor reads the three fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deptId);
        dest.writeString(this.deptName);
        dest.writeList(this.children);
    }

    protected DepartmentItem(Parcel in) {
        this.deptId = in.readString();
        this.deptName = in.readString();
        // A fresh list is created before readList, so a null children list written by
        // writeToParcel comes back as an empty list.
        this.children = new ArrayList<DepartmentChildItem>();
        in.readList(this.children, DepartmentChildItem.class.getClassLoader());
    }

    public static final Creator<DepartmentItem> CREATOR = new Creator<DepartmentItem>() {
        @Override
        public DepartmentItem createFromParcel(Parcel source) {
            return new DepartmentItem(source);
        }

        @Override
        public DepartmentItem[] newArray(int size) {
            return new DepartmentItem[size];
        }
    };
}
