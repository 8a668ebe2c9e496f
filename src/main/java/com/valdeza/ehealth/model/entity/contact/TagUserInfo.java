/*
 * A single member of a contact tag. It appears as a child row under TagInfo and as an entry in a
 * list grouped by first letter. It fills the getIM* values from its own account, nick and face
 * URL. Getters for description, set name, office type, titles and tag list return null. Its fields
 * are parceled one by one in a fixed order.
 */
package com.valdeza.ehealth.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.PinyinHelper;

import java.util.List;

public class TagUserInfo extends ChildItem implements Parcelable,SuspensionEntity {

    public long tuId;
    public long tagId;
    public String account;
    public String nick;
    public int gender;
    public long sysType;
    public String faceUrl;

    public TagUserInfo() {
    }

    @Override
    public int getItemType() {
        // Type 1 separates member rows from TagInfo rows, which report 0.
        return 1;
    }

    @Override
    public boolean isShowSuspension() {
        // Every member row asks for its letter header to be shown.
        return true;
    }

    @Override
    public String getShowName() {
        return nick;
    }

    @Override
    public String getPhotoUrl() {
        return ISATApplication.orEmpty(faceUrl);
    }

    @Override
    public String getSuspensionTag() {
        // upper-cased first letter of the pinyin of the nick's first character
        String pinyin = this.nick;
        // A null or empty nick yields an empty tag, and substring is never called on it.
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        } else {
            // For example, a nick whose first character converts to "li" gets the tag "L".
            return PinyinHelper.getInstance().getPinyin(pinyin.substring(0, 1)).substring(0, 1).toUpperCase();
        }
    }

    @Override
    public String getIMAccount() {
        return account;
    }

    @Override
    public String getIMName() {
        return getShowName();
    }

    @Override
    public String getIMDesc() {
        return null;
    }

    @Override
    public String getIMPhoto() {
        return getPhotoUrl();
    }

    @Override
    public long getSysType() {
        return sysType;
    }

    @Override
    public long getUserId() {
        try {
            // An account that is null or not a decimal long, such as "abc", falls back to 0, while
            // "1024" gives 1024.
            return Long.valueOf(account);
        } catch (Exception e) {
            return 0;
        }

    }
    
    @Override
    public String getSetName() {
        return null;
    }


    @Override
    public String getofficeTypeName() {
        return null;
    }

    
    @Override
    public String getTitlesName() {
        return null;
    }

    @Override
    public List<TagInfo> tagList() {
        return null;
    }

    @Override
    public int getDefaultRes() {
        // The default avatar resource depends on both gender and sysType.
        return AvatarIcons.getAvatarIcon(gender, sysType);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tuId);
        dest.writeLong(tagId);
        dest.writeString(account);
        dest.writeString(nick);
        // faceUrl is written before gender here, which differs from the field declaration order.
        // The constructor reads it in this same order.
        dest.writeString(faceUrl);
        dest.writeInt(gender);
        dest.writeLong(sysType);
    }

    protected TagUserInfo(Parcel in) {
        tuId = in.readLong();
        tagId = in.readLong();
        account = in.readString();
        nick = in.readString();
        faceUrl = in.readString();
        gender = in.readInt();
        sysType = in.readLong();
    }

    /**
     * TagInfo's readList finds this CREATOR through TagUserInfo's class loader to rebuild each
     * member.
     */
    public static final Creator<TagUserInfo> CREATOR = new Creator<TagUserInfo>() {
        @Override
        public TagUserInfo createFromParcel(Parcel in) {
            return new TagUserInfo(in);
        }

        @Override
        public TagUserInfo[] newArray(int size) {
            return new TagUserInfo[size];
        }
    };

}
