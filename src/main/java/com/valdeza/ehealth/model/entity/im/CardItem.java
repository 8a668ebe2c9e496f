/*
 * Holds a user's card details (user id, name, gender, photo, title, department and organisations)
 * and moves them between Android components as a Parcel. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order and with
 * the same types. CREATOR is the entry point the platform uses to rebuild an instance from that
 * stream.
 */
package com.valdeza.ehealth.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子名片
 */
public class CardItem implements Parcelable {

    /**
     * userId is a String here, while ChildItem and Relation use long ids, so passing it where a
     * long is expected needs parsing first.
     */
    private String userId;
    private String nameCn;
    /**
     * gender is an int with no range check; whatever value is set is parcelled unchanged.
     */
    private int gender;
    private String photoUrl;
    private String titlesName;
    private String departmentName;
    private String orgNames;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOrgNames() {
        return orgNames;
    }

    public void setOrgNames(String orgNames) {
        this.orgNames = orgNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. gender is the only int and is written third, so the
        // constructor reads it third. Adding a field in one method but not the other shifts every
        // later read.
        dest.writeString(this.userId);
        dest.writeString(this.nameCn);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeString(this.titlesName);
        dest.writeString(this.departmentName);
        dest.writeString(this.orgNames);
    }

    /**
     * Leaves every String null and gender 0, for callers that fill the card through setters.
     */
    public CardItem() {
    }

    protected CardItem(Parcel in) {
        this.userId = in.readString();
        this.nameCn = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.titlesName = in.readString();
        this.departmentName = in.readString();
        this.orgNames = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling. newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<CardItem> CREATOR = new Parcelable.Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel source) {
            return new CardItem(source);
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };
}
