/*
 * Carries a post author's name and image URL and moves across a Parcel in one piece: writeToParcel
 * hands the whole object to JsonCreator.write, and CREATOR is a JsonCreator bound to this class,
 * so both directions go through that one helper.
 */
package com.valdeza.ehealth.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Author of a community post.
 */
public class InviteAnswerUserInfo implements Parcelable {
    public String userName;
    public String imgUrl;

    public String getUserName() {
        return userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public static final Creator<InviteAnswerUserInfo> CREATOR = new JsonCreator<>(InviteAnswerUserInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
