/*
 * Bean for one user filed under a contact tag, with getters and setters over public fields and
 * Parcelable support through JsonCreator. Child1Item wraps one of these per contact row.
 */
package com.valdeza.ehealth.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * User under a contact tag.
 */
public class TagUserInfo1 implements Parcelable {
    /**
     * tuId and tagId are plain longs, and no setter checks them.
     */
    public long tuId;
    public long tagId;
    public long sysType;
    public String account;
    public String nick;
    public String faceUrl;
    public int gender;

    public TagUserInfo1() {
    }

    public long getTuId() {
        return tuId;
    }

    public long getTagId() {
        return tagId;
    }

    public long getSysType() {
        return sysType;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    /**
     * Unlike the other getters, returns faceUrl through ISATApplication.orEmpty, so code reading
     * the public field directly skips that step.
     */
    public String getFaceUrl() {
        return ISATApplication.orEmpty(faceUrl);
    }

    public int getGender() {
        return gender;
    }

    /**
     * Setters only assign; since the fields are public too, either path changes the same state.
     */
    public void setTuId(long tuId) {
        this.tuId = tuId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setSysType(long sysType) {
        this.sysType = sysType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Read side of the parcel, paired with JsonCreator.write in writeToParcel.
     */
    public static final Creator<TagUserInfo1> CREATOR = new JsonCreator<>(TagUserInfo1.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
