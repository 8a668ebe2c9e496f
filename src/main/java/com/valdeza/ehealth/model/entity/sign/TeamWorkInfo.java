package com.valdeza.ehealth.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Community of doctors.
 */
public class TeamWorkInfo implements Parcelable {
    public long groupid;
    public String name;
    public String desc;
    public String img;
    public String imgroupid;
    public int memNum;
    public int subjectNum;

    public String getImg() {
        return ISATApplication.orEmpty(img);
    }

    public long getGroupid() {
        return groupid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgroupid() {
        return imgroupid;
    }

    public int getMemNum() {
        return memNum;
    }

    public int getSubjectNum() {
        return subjectNum;
    }

    public static final Creator<TeamWorkInfo> CREATOR = new JsonCreator<>(TeamWorkInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
