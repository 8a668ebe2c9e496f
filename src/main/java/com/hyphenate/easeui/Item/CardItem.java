package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are written and read by position: userId as a long, nameCn, gender as an int, then four
 * strings. Adding or reordering a field needs the same change in writeToParcel and in the Parcel
 * constructor.
 */
public class CardItem implements Parcelable {
    private long userId;
    private String nameCn;
    private int gender;
    private String photoUrl;
    private String titlesName;
    private String departmentName;
    private String orgNames;

    public CardItem() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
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
        // userId takes 8 bytes. Reading it back with readInt would shift every later field.
        dest.writeLong(this.userId);
        dest.writeString(this.nameCn);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeString(this.titlesName);
        dest.writeString(this.departmentName);
        dest.writeString(this.orgNames);
    }

    protected CardItem(Parcel in) {
        // Reads must follow writeToParcel exactly, one field at a time.
        this.userId = in.readLong();
        this.nameCn = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.titlesName = in.readString();
        this.departmentName = in.readString();
        this.orgNames = in.readString();
    }

    public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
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
