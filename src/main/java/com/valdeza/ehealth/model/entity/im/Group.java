/*
 * Parcelable chat group handed between screens through JsonCreator; only faceUrl has a getter.
 */
package com.valdeza.ehealth.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Chat group.
 */
public class Group implements Parcelable {
    public String groupId;
    public String groupName;
    public String faceUrl;
    public String notice;
    public String owner;
    public String timeCreate;
    public long groupType;
    /**
     * Member count as stored; nothing here keeps it in step with the group.
     */
    public int numUser;

    /**
     * Passes faceUrl through ISATApplication.orEmpty instead of returning it raw.
     */
    public String getFaceUrl() {
        return ISATApplication.orEmpty(faceUrl);
    }

    /**
     * Read side, paired with JsonCreator.write.
     */
    public static final Creator<Group> CREATOR = new JsonCreator<>(Group.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
