/*
 * Doctor community with its name, description, image, group id and counters, parceled through
 * JsonCreator. Several getters rename fields: getName reads gname, getDesc reads gdesc,
 * getSubjectNum reads contentNum, and getImg reads imgUrl through ISATApplication.orEmpty.
 */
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
    public String gname;
    public String gdesc;
    public String imgUrl;
    /**
     * A String id kept apart from the numeric groupid and returned by getImgroupid.
     */
    public String imGroupid;
    public int memNum;
    public int contentNum;

    public String getImg() {
        return ISATApplication.orEmpty(imgUrl);
    }

    public long getGroupid() {
        return groupid;
    }

    public String getName() {
        return gname;
    }

    public String getDesc() {
        return gdesc;
    }

    public String getImgroupid() {
        return imGroupid;
    }

    public int getMemNum() {
        return memNum;
    }

    public int getSubjectNum() {
        return contentNum;
    }

    public static final Creator<TeamWorkInfo> CREATOR = new JsonCreator<>(TeamWorkInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes to JsonCreator.write, and CREATOR reads it back.
        JsonCreator.write(dest, this);
    }
}
