/*
 * Flattens six contact fields for the special-service flow into a Parcel so Android can pass them
 * between components. CREATOR rebuilds an instance through the protected Parcel constructor, and
 * the plain accessors read and overwrite single fields.
 */
package com.valdeza.ehealth.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特殊服务 就诊人信息
 */

public class ContactsInfo implements Parcelable {
    /**
     * These fields have no access modifier, so code in the same package can read and write them
     * without the accessors.
     */
    String contactsId; //服务开通联系人主键
    String userId; //服务开通用户或者就医分诊平台中的用户
    String contactsName; //服务开通联系人姓名
    String contactsPhone; //服务开通联系人phone
    /**
     * Age and gender are ints, so an instance whose setters were never called holds 0 for both
     * rather than null.
     */
    int contactsAge; //服务开通联系人年龄
    int contactsGender; //服务开通联系人性别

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings are written, then two ints. The constructor below reads the same sequence,
        // so adding, removing or reordering a field here needs the same change there, or every
        // later read lands on the wrong value.
        dest.writeString(this.contactsId);
        dest.writeString(this.userId);
        dest.writeString(this.contactsName);
        dest.writeString(this.contactsPhone);
        dest.writeInt(this.contactsAge);
        dest.writeInt(this.contactsGender);
    }

    public ContactsInfo() {
    }

    protected ContactsInfo(Parcel in) {
        this.contactsId = in.readString();
        this.userId = in.readString();
        this.contactsName = in.readString();
        this.contactsPhone = in.readString();
        // readInt here pairs with writeInt for contactsAge, the fifth value written.
        this.contactsAge = in.readInt();
        this.contactsGender = in.readInt();
    }

    public static final Parcelable.Creator<ContactsInfo> CREATOR = new Parcelable.Creator<ContactsInfo>() {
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
