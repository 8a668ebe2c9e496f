/*
 * Family doctor sign contract with the client, registrar, team and packs, parceled through
 * JsonCreator. initCardNumberAndName derives showName and firstName from clientName, and both stay
 * null until it is called. The other helpers format raw fields for display.
 */
package com.valdeza.ehealth.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.List;

/**
 * Family doctor sign contract.
 */
public class SignInfo implements Parcelable {
    public long signId;
    public long userId;
    public long regisUserId;
    public long leaderId;
    public int status;
    public int isEnd;
    public String clientName;
    public String clientSex;
    public String linkTel;
    public String photoUrl;
    public String money;
    public String contPackName;
    public String contUrl;
    public String confirmDeadTime;
    public String payDeadTime;
    public String regisUserName;
    public String timeCreate;
    /**
     * Null until initCardNumberAndName copies clientName into it.
     */
    public String showName;
    public String firstName;
    public TeamInfo teamObj;
    public List<PackInfo> signPackList;

    /**
     * Fills showName with the client name and firstName with its first character.
     */
    public void initCardNumberAndName() {
        showName = clientName;
        // A null or empty clientName gives an empty string, not null. Otherwise only the first
        // character is kept, so a four-character name gives one character.
        firstName = clientName == null || clientName.isEmpty() ? "" : clientName.substring(0, 1);
    }

    public String getRegistUser() {
        return regisUserName;
    }

    public String getUserAva() {
        // The avatar is photoUrl passed through ISATApplication.orEmpty.
        return ISATApplication.orEmpty(photoUrl);
    }

    public String getShortTime() {
        // Same trimming as ServiceOrder: the first ten characters, with null and shorter text
        // returned unchanged.
        return timeCreate == null || timeCreate.length() < 10 ? timeCreate : timeCreate.substring(0, 10);
    }

    public static final Creator<SignInfo> CREATOR = new JsonCreator<>(SignInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
