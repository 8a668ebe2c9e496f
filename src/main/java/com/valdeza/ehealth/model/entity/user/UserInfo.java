/*
 * User entity used in several roles: a row of the xUtils UserInfo table, a contact child through
 * ChildItem, a sectioned-list entry through SuspensionEntity, and a Parcelable through
 * JsonCreator. Only fields annotated with @Column are mapped to the table; the others exist in
 * memory and in parcels. Identity is userId alone for equals, hashCode and the IM account, while
 * compareTo orders team members by teamUserType.
 */
package com.valdeza.ehealth.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * User; the signed-in user is stored with its login data.
 */
@Table(name = "UserInfo")
public class UserInfo extends ChildItem implements Comparable<UserInfo>, Parcelable, SuspensionEntity {

    /**
     * The primary key is the userId carried by the data, not one generated by the database, since
     * autoGen is false.
     */
    @Column(name = "userId", isId = true, autoGen = false)
    public long userId;
    @Column(name = "tid")
    public String tid;
    @Column(name = "imUserSign")
    public String imUserSign;
    @Column(name = "account")
    public String account;
    @Column(name = "pwd")
    public String pwd;
    @Column(name = "timeUpdate")
    public long timeUpdate;
    @Column(name = "userName")
    public String userName;
    @Column(name = "nickName")
    public String nickName;
    @Column(name = "photoUrl")
    public String photoUrl;
    @Column(name = "gender")
    public int gender;
    @Column(name = "sysType")
    public long sysType;
    @Column(name = "mobile")
    public String mobile;
    public long orgId, familyId, setid;
    public int height, weight, teamUserType;
    public String birth, blood, describe, remarks, orgNames, departmentName, titlesName, setName;
    public List<TagInfo> tagList;
    public DoctorDetail expertObj;
    /** 科室名：医生通讯录里每个科室的第一位医生带上，作为分组标题 */
    public String officeTypeName;

    public UserInfo() {
    }

    public DoctorDetail getExpertObj() {
        return expertObj;
    }

    public String getName() {
        return userName;
    }

    public String getDocName() {
        // Prefers userName and falls back to nickName when userName is null or empty; getIMName
        // does the reverse. With userName empty and nickName A, both return A.
        return TextUtils.isEmpty(userName) ? nickName : userName;
    }

    public String getIMName() {
        return TextUtils.isEmpty(nickName) ? userName : nickName;
    }

    public String getIMPhoto() {
        return ISATApplication.orEmpty(photoUrl);
    }

    public String getShowTitle(boolean withOrg) {
        // The organisation is appended after a space only when withOrg is true and orgNames is not
        // null; otherwise titlesName is returned alone.
        return withOrg && orgNames != null ? titlesName + " " + orgNames : titlesName;
    }

    public String getBindPhone() {
        // The no-argument form masks the number.
        return getBindPhone(true);
    }

    /**
     * The mobile number; with hide, its middle four digits are starred.
     */
    public String getBindPhone(boolean hide) {
        // Only 11-character numbers are masked, keeping the first three and last four characters:
        // 12345678901 becomes 123****8901. Other lengths, or hide set to false, return the number
        // through ISATApplication.orEmpty.
        if (hide && mobile != null && mobile.length() == 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return ISATApplication.orEmpty(mobile);
    }

    @Override
    public List<TagInfo> tagList() {
        return tagList;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getIMAccount() {
        // The decimal text of userId, so 42 becomes "42".
        return String.valueOf(userId);
    }

    @Override
    public String getShowName() {
        return getDocName();
    }

    @Override
    public String getPhotoUrl() {
        return getIMPhoto();
    }

    @Override
    public int getDefaultRes() {
        // The fallback avatar is chosen by AvatarIcons from gender and sysType.
        return AvatarIcons.getAvatarIcon(gender, sysType);
    }

    @Override
    public long getSysType() {
        return sysType;
    }

    @Override
    public boolean isShowSuspension() {
        // A section header is shown only for users with a non-empty officeTypeName.
        return !TextUtils.isEmpty(officeTypeName);
    }

    @Override
    public String getSuspensionTag() {
        return ISATApplication.orEmpty(officeTypeName);
    }

    @Override
    public String getIMDesc() {
        return null;
    }

    @Override
    public String getTitlesName() {
        return titlesName;
    }

    @Override
    public String getofficeTypeName() {
        return officeTypeName;
    }

    @Override
    public String getSetName() {
        return setName;
    }

    /** Users are the same user when their ids are (contact lists are de-duplicated by it). */
    @Override
    public boolean equals(Object o) {
        // Subclass instances with the same userId also count as equal, and hashCode is computed
        // from the same id, so the two stay consistent.
        return o instanceof UserInfo && ((UserInfo) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(userId);
    }

    /**
     * Team members sort by their type in the team.
     */
    @Override
    public int compareTo(@NonNull UserInfo o) {
        // Ascending by teamUserType, so type 1 sorts before type 2.
        return teamUserType - o.teamUserType;
    }

    public static final Creator<UserInfo> CREATOR = new JsonCreator<>(UserInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, and CREATOR reads back what JsonCreator.write writes here.
        JsonCreator.write(dest, this);
    }
}
