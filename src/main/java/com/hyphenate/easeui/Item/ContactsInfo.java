package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields have package access, so classes in this package can bypass the setters. The parcel layout
 * is four strings, then age and gender as ints.
 */
public class ContactsInfo implements Parcelable {
    String contactsId;
    String userId;
    String contactsName;
    String contactsPhone;
    int contactsAge;
    int contactsGender;

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public int getContactsAge() {
        return contactsAge;
    }

    public void setContactsAge(int contactsAge) {
        this.contactsAge = contactsAge;
    }

    public int getContactsGender() {
        return contactsGender;
    }

    public void setContactsGender(int contactsGender) {
        this.contactsGender = contactsGender;
    }

    public ContactsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null strings, and they come back as null. Int fields that were never
        // set travel as 0.
        dest.writeString(this.contactsId);
        dest.writeString(this.userId);
        dest.writeString(this.contactsName);
        dest.writeString(this.contactsPhone);
        dest.writeInt(this.contactsAge);
        dest.writeInt(this.contactsGender);
    }

    /**
     * Reads must follow writeToParcel's order. This layout is also nested inside OtherInfoBean's
     * parcel.
     */
    protected ContactsInfo(Parcel in) {
        this.contactsId = in.readString();
        this.userId = in.readString();
        this.contactsName = in.readString();
        this.contactsPhone = in.readString();
        this.contactsAge = in.readInt();
        this.contactsGender = in.readInt();
    }

    public static final Creator<ContactsInfo> CREATOR = new Creator<ContactsInfo>() {
        @Override
        public ContactsInfo createFromParcel(Parcel source) {
            return new ContactsInfo(source);
        }

        @Override
        public ContactsInfo[] newArray(int size) {
            return new ContactsInfo[size];
        }
    };
}
