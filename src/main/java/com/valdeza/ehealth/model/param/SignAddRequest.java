/*
 * Signing form data that can travel through an Android Parcel. writeToParcel and the Parcel
 * constructor, reached via CREATOR, must handle the fields in the same order. That order starts
 * with signId, although signId is declared near the end. Package ids go as a long array, and
 * package details go as a typed PackInfo list.
 */
package com.valdeza.ehealth.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.sign.PackInfo;

import java.util.List;

/**
 * 添加签约
 */

public class SignAddRequest implements Parcelable {

    public long orgId;
    public long teamId;
    public long[] packIds;
    public String name;
    public String sex;
    public int age;
    public String birth;
    public long nationId;
    public String idCard;
    public String linkTel;
    public String linkAddress;
    public String guardianName;
    public String guardianIdCard;
    public String guardianTel;
    public String guardianAddress;
    public long guardianRelation;
    public long registTp;
    public String spareTel;
    public long signId;
    public List<PackInfo> signPackList;

    public SignAddRequest() {
    }

    /**
     * The read order mirrors writeToParcel exactly: signId first, then orgId through spareTel,
     * then signPackList.
     */
    protected SignAddRequest(Parcel in) {
        signId = in.readLong();
        orgId = in.readLong();
        teamId = in.readLong();
        // createLongArray returns null if a null array was written, so packIds may come back null.
        packIds = in.createLongArray();
        name = in.readString();
        sex = in.readString();
        age = in.readInt();
        birth = in.readString();
        nationId = in.readLong();
        idCard = in.readString();
        linkTel = in.readString();
        linkAddress = in.readString();
        guardianName = in.readString();
        guardianIdCard = in.readString();
        guardianTel = in.readString();
        guardianAddress = in.readString();
        guardianRelation = in.readLong();
        registTp = in.readLong();
        spareTel = in.readString();
        // createTypedArrayList rebuilds each element through PackInfo.CREATOR; a null list written
        // by writeTypedList comes back as null.
        signPackList = in.createTypedArrayList(PackInfo.CREATOR);
    }

    public static final Creator<SignAddRequest> CREATOR = new Creator<SignAddRequest>() {
        @Override
        public SignAddRequest createFromParcel(Parcel in) {
            return new SignAddRequest(in);
        }

        @Override
        public SignAddRequest[] newArray(int size) {
            return new SignAddRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // signId is written first to match the constructor; a new field must be added at the same
        // position in both methods.
        dest.writeLong(signId);
        dest.writeLong(orgId);
        dest.writeLong(teamId);
        // writeLongArray writes the length and then each value, or a null marker when packIds is
        // null.
        dest.writeLongArray(packIds);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeInt(age);
        dest.writeString(birth);
        dest.writeLong(nationId);
        dest.writeString(idCard);
        dest.writeString(linkTel);
        dest.writeString(linkAddress);
        dest.writeString(guardianName);
        dest.writeString(guardianIdCard);
        dest.writeString(guardianTel);
        dest.writeString(guardianAddress);
        dest.writeLong(guardianRelation);
        dest.writeLong(registTp);
        dest.writeString(spareTel);
        dest.writeTypedList(signPackList);
    }
}
