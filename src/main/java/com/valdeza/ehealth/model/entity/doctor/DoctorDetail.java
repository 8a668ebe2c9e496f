/*
 * Parcelable doctor profile holding identity, texts, three arrays of certificate image URLs and a
 * nested ExpertStat. Its getters shape display strings, chiefly the title line, which can append
 * the organisation.
 */
package com.valdeza.ehealth.model.entity.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Doctor profile with its certificates.
 */
public class DoctorDetail implements Parcelable {
    public long userId;
    public long orgId;
    public long drType;
    public int authorId;
    public int statusCheck;
    public int gender;
    public int signStatus;
    public long isFav;
    public String userName;
    public String photoUrl;
    public String titlesName;
    public String orgNames;
    public String despExper;
    public String despPerson;
    public String despSkill;
    public String notice;
    /**
     * Each certificate kind is its own array and may be null; nothing here fills them.
     */
    public String[] idCardUrls;
    public String[] licenseaUrls;
    public String[] licensebUrls;
    public ExpertStat expertStatObj;

    /**
     * Returns userName under a different name.
     */
    public String getDocName() {
        return userName;
    }

    public String getPhotoUrl() {
        return ISATApplication.orEmpty(photoUrl);
    }

    public String getOrgNames() {
        return orgNames;
    }

    /**
     * Defaults to including the organisation.
     */
    public String getShowTitle() {
        return getShowTitle(true);
    }

    /**
     * The title, followed by the organisation when withOrg is set.
     */
    public String getShowTitle(boolean withOrg) {
        // With titlesName "A" and orgNames "B", true gives "A B"; false, or a null orgNames, gives
        // "A" with no trailing space.
        return withOrg && orgNames != null ? titlesName + " " + orgNames : titlesName;
    }

    /**
     * Read side, paired with JsonCreator.write.
     */
    public static final Creator<DoctorDetail> CREATOR = new JsonCreator<>(DoctorDetail.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
