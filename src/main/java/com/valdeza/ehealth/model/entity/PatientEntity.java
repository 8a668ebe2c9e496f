/*
 * Represents one contact member in grouped lists and messaging, supplying ChildItem's display, IM
 * and tag accessors from its own fields. getSortLetters feeds getSuspensionTag, so members are
 * grouped under the first letter of their nickname's pinyin. Parcelling writes ChildItem's state
 * first through super and then this class's fields, and the Parcel constructor reads them back in
 * that same order.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.PinyinHelper;

import java.util.List;

public class PatientEntity extends ChildItem implements SuspensionEntity{
    public String setName;

    public String account;
    public String nick;
    public String faceUrl;
    public int gender;
    public long sysType;
    public List<TagInfo> tagList;

    /**
     * Every member shows a suspension header.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * An empty or null nick gives an empty tag. Otherwise only the first character is converted by
     * PinyinHelper, and the first character of that result is upper-cased; if the conversion
     * returned an empty string, substring would throw.
     */
    public String getSortLetters() {
        String name = nick;
        if (TextUtils.isEmpty(name)) return "";
        return PinyinHelper.getInstance().toPinyin(name.substring(0, 1)).substring(0, 1).
                toUpperCase();
    }

    @Override
    public String getSuspensionTag() {
        return getSortLetters();
    }

    @Override
    public String getShowName() {
        return nick;
    }

    @Override
    public String getPhotoUrl() {
        return getIMPhoto();
    }
    @Override
    public String getIMAccount()   {
        return account;
    }

    @Override
    public String getIMName()  {
        return nick;
    }

    @Override
    public String getIMPhoto() {
        return ISATApplication.orEmpty(faceUrl);
    }

    @Override
    public String getIMDesc() {
        return null;
    }


    @Override
    public String getTitlesName(){return null;}

    @Override
    public String getofficeTypeName() {return null;}

    /**
     * Parses account as a number. Any exception, as with a null or non-numeric account such as
     * "abc", yields 0, while "123" gives 123.
     */
    @Override
    public long getUserId() {
        try {
            return Long.valueOf(account);
        }catch (Exception ex){

        }
        return 0;
    }

    /**
     * The fallback avatar resource is chosen from gender and sysType.
     */
    @Override
    public int getDefaultRes() {
        return AvatarIcons.getAvatarIcon(gender,sysType);
    }

    @Override
    public long getSysType() {
        return sysType;
    }

    @Override
    public String getSetName() {
        return setName;
    }

    @Override
    public List<TagInfo> tagList(){
        return tagList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel must come first because the Parcel constructor calls super(in) before
     * reading tagList and the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.tagList);
        dest.writeString(this.setName);
        dest.writeString(this.account);
        dest.writeString(this.nick);
        dest.writeString(this.faceUrl);
        dest.writeInt(this.gender);
        dest.writeLong(this.sysType);
    }

    public PatientEntity() {
    }

    protected PatientEntity(Parcel in) {
        super(in);
        this.tagList = in.createTypedArrayList(TagInfo.CREATOR);
        this.setName = in.readString();
        this.account = in.readString();
        this.nick = in.readString();
        this.faceUrl = in.readString();
        this.gender = in.readInt();
        this.sysType = in.readLong();
    }

    public static final Parcelable.Creator<PatientEntity> CREATOR = new Parcelable.Creator<PatientEntity>() {
        @Override
        public PatientEntity createFromParcel(Parcel source) {return new PatientEntity(source);}

        @Override
        public PatientEntity[] newArray(int size) {return new PatientEntity[size];}
    };
}
