/*
 * Carries the doctor's user name, nickname, image URL, department, title and an int isDoctor
 * value, and moves across a Parcel as one object.
 */
package com.valdeza.ehealth.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Doctor behind a community comment or member.
 */
public class SysUserVOInfo implements Parcelable {
    public String userName;
    public String nickName;
    public String imgUrl;
    public String deptName;
    public String titlesName;
    public int isDoctor;

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public int getIsDoctor() {
        return isDoctor;
    }

    /**
     * Reading back goes through a JsonCreator bound to this class, matching writeToParcel, which
     * hands all six fields to JsonCreator.write instead of writing each field.
     */
    public static final Creator<SysUserVOInfo> CREATOR = new JsonCreator<>(SysUserVOInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
