/*
 * Adapts a named member group to GroupItem by presenting its PatientEntity members as the group's
 * children, and parcels the group for passing between components.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.model.entity.im.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo extends GroupItem implements Parcelable, Cloneable {

    public String setName;
    public long setId;
    public List<PatientEntity> memberList;

    @Override
    public String getGroupName() {
        return setName;
    }

    /**
     * A null memberList counts as zero children rather than failing.
     */
    @Override
    public int childCount() {
        return memberList == null ? 0 : memberList.size();
    }

    /**
     * Returns a new list on each call, so adding to or removing from it does not change
     * memberList; the PatientEntity objects themselves are shared.
     */
    @Override
    public List<ChildItem> getChild() {
        List<ChildItem> items = new ArrayList<>();
        if (childCount() > 0) {
            items.addAll(memberList);
        }
        return items;
    }

    public GroupInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only setName, setId and memberList are written. The constructor below reads them in the same
     * order, and createTypedArrayList reads a null memberList back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.setName);
        dest.writeLong(this.setId);
        dest.writeTypedList(this.memberList);
    }

    protected GroupInfo(Parcel in) {
        this.setName = in.readString();
        this.setId = in.readLong();
        this.memberList = in.createTypedArrayList(PatientEntity.CREATOR);
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
