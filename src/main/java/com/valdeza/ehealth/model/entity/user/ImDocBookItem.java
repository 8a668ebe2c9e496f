/*
 * Models one doctor in a workplace contact list. It feeds a multi-type list through an itemType
 * that the caller sets, a list grouped under letter headers through getSuspensionTag, and the IM
 * group interface through getIMName and getIMPhoto, which reuse the doctor's own name and photo.
 * Ten profile fields go through the parcel in a fixed order, which the writer and the Parcel
 * constructor must share.
 */
package com.valdeza.ehealth.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.model.entity.im.GroupItem;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.PinyinHelper;

import java.util.List;

/**
 * 职场通讯录
 */

public class ImDocBookItem extends GroupItem implements Parcelable, MultiItemEntity, SuspensionEntity, Cloneable {

    /**
     * Set by the caller via setItemType and returned unchanged by getItemType; it is 0 until set.
     */
    private int itemType;


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Every item takes part in the suspended header grouping.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * Takes the first character of the doctor name, converts it to pinyin with PinyinHelper and
     * keeps that pinyin's first letter in upper case; if toPinyin returns "zhang" for the first
     * character, the result is "Z". An empty or null name gives "", which getSuspensionTag then
     * also uses as the header key.
     */
    public String getSortLetters() {
        String name = getDocName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return PinyinHelper.getInstance().toPinyin(name.substring(0, 1)).substring(0, 1).toUpperCase();
    }

    /**
     * Returns "" instead of null, so getSortLetters and getIMName can use the result directly.
     */
    public String getDocName() {
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return "";
    }


    @Override
    public String getSuspensionTag() {
        return getSortLetters();
    }

    public ImDocBookItem() {
        super();
    }

    @Override
    public int childCount() {
        return 0;
    }

    @Override
    public String getSetName() {
        return null;
    }

    @Override
    public long getSysType() {
        return 0;
    }

    @Override
    public String getIMAccount() {
        return null;
    }

    /**
     * The IM name and photo come from the doctor's own name and photo getters.
     */
    @Override
    public String getIMName() {
        return getDocName();
    }

    @Override
    public String getIMPhoto() {
        return getPhotoUrl();
    }

    @Override
    public String getIMDesc() {
        return null;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public List<ChildItem> getChild() {
        return null;
    }

    @Override
    public int getDefaultRes() {
        return 0;
    }

    @Override
    public String getGroupName() {
        return null;
    }

    //医生用户id
    private long userId;
    //医生名称
    private String userName;
    //医生性别
    private int gender;
    //医生部门
    private int department;
    //医生科室
    private String departmentName;
    //职称
    private int titles;
    //职称名称
    private String titlesName;
    //头像
    private String photoUrl;
    //所属院系
    private String officeTypeName;
    //院系
    private int officeType;


    /**
     * Passes the stored URL through ISATApplication.orEmpty, which is also the value getIMPhoto
     * returns.
     */
    public String getPhotoUrl() {
        return ISATApplication.orEmpty(photoUrl);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getDepartment() {
        return department;
    }

    public void setDepartment(int department) {
        this.department = department;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getTitles() {
        return titles;
    }

    public void setTitles(int titles) {
        this.titles = titles;
    }

    @Override
    public String getTitlesName() {
        return titlesName;
    }

    /**
     * getofficeTypeName and getOfficeTypeName both return officeTypeName.
     */
    @Override
    public String getofficeTypeName() {
        return officeTypeName;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public int getOfficeType() {
        return officeType;
    }

    public void setOfficeType(int officeType) {
        this.officeType = officeType;
    }

    public String getOfficeTypeName() {
        return officeTypeName;
    }

    public void setOfficeTypeName(String officeTypeName) {
        this.officeTypeName = officeTypeName;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, because Parcel reads values
     * back by position. itemType is not written, so a rebuilt item has itemType 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.department);
        dest.writeString(this.departmentName);
        dest.writeInt(this.titles);
        dest.writeString(this.titlesName);
        dest.writeInt(this.officeType);
        dest.writeString(this.officeTypeName);
    }

    protected ImDocBookItem(Parcel in) {
        this.userId = in.readLong();
        this.userName = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.department = in.readInt();
        this.departmentName = in.readString();
        this.titles = in.readInt();
        this.titlesName = in.readString();
        this.officeType = in.readInt();
        this.officeTypeName = in.readString();
    }

    /**
     * Lets Android rebuild items from a parcel and allocate typed arrays of them.
     */
    public static final Parcelable.Creator<ImDocBookItem> CREATOR = new Parcelable.Creator<ImDocBookItem>() {
        @Override
        public ImDocBookItem createFromParcel(Parcel source) {
            return new ImDocBookItem(source);
        }

        @Override
        public ImDocBookItem[] newArray(int size) {
            return new ImDocBookItem[size];
        }
    };

    @Override
    public List<TagInfo> tagList() {
        return null;
    }
}
