/*
 * Parcelable pointer to a team work post, holding a group id and a conId, both strings, parcelled
 * through JsonCreator.
 */
package com.valdeza.ehealth.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Team work post shared in a chat.
 */
public class TeamWorkItem implements Parcelable {
    public String groupId;
    public String conId;

    public String getGroupId() {
        return groupId;
    }

    public String getConId() {
        return conId;
    }

    /**
     * Read side, paired with JsonCreator.write.
     */
    public static final Creator<TeamWorkItem> CREATOR = new JsonCreator<>(TeamWorkItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
