/*
 * Represents one contact relation in a messaging list. It holds ids, names, phone numbers, a
 * remark, avatar and type codes, and exposes them through SuspensionEntity. getSuspensionTag
 * builds an upper-case initial from nick through PinyinHelper, and getDefaultRes picks a fallback
 * avatar from gender and sysType. The twelve fields are parcelled and restored in one fixed order
 * by writeToParcel and the Parcel constructor.
 */
package com.valdeza.ehealth.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.PinyinHelper;

import java.util.List;

public class Relation implements Parcelable, SuspensionEntity {
    /**
     * relId, sortTop and sysType are longs. The parcel code must use writeLong and readLong for
     * these three, not the int variants.
     */
    public long relId;
    public String account;
    public String nick;
    public String faceUrl;
    public String name;
    public String mobile;
    public String mobileUrgent;
    public String remark;
    public long sortTop;
    public int type;//1-好友；2-黑名单；3-不屏蔽群；4-屏蔽群
    public int gender;//1-男；2-女；0-未知
    public long sysType;

    public String getFaceUrl() {
        // Passes faceUrl through ISATApplication.orEmpty, so callers, getIMPhoto included, get
        // that helper's result instead of the raw field.
        return ISATApplication.orEmpty(faceUrl);
    }


    /**
     * Sets only type; every other field keeps its default of null or 0.
     */
    public Relation(int type) {
        this.type = type;
    }

    public Relation() {

    }

    public String getStringId() {
        // Example: with relId left at its default, this returns "0".
        return String.valueOf(relId);
    }

    @Override
    public String getSuspensionTag() {
        // A null or empty nick yields an empty tag, which avoids calling substring on an empty
        // name.
        if (TextUtils.isEmpty(nick)) return "";
        // Only the first character of nick is converted, and the first character of the result is
        // kept upper-cased. For example, if the helper returns "li", the tag is "L".
        return PinyinHelper.getInstance().toPinyin(nick.substring(0, 1))
                .substring(0, 1).toUpperCase();
    }

    @Override
    public String getIMAccount() {
        return account;
    }

    @Override
    public String getIMName() {
        return nick;
    }

    @Override
    public String getIMDesc() {
        // Relation has no description field, so this returns null; the other SuspensionEntity
        // members below without backing data also return null.
        return null;
    }

    @Override
    public String getIMPhoto() {
        return getFaceUrl();
    }

    @Override
    public int getDefaultRes() {
        // The avatar resource is chosen by AvatarIcons from gender and sysType alone, independent
        // of faceUrl.
        return AvatarIcons.getAvatarIcon(gender, sysType);
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public long getUserId() {
        // Returns 0 regardless of relId. The relation's own id is available through relId or
        // getStringId.
        return 0;
    }

    @Override
    public String getSetName() {
        return null;
    }

    @Override
    public List<TagInfo> tagList() {
        return null;
    }

    @Override
    public String getTitlesName() {
        return null;
    }

    @Override
    public String getofficeTypeName() {
        return null;
    }

    @Override
    public long getSysType() {
        return sysType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is a long, seven Strings, a long, two ints and a long. The constructor
        // below must match it position for position, or every later field is misread.
        dest.writeLong(this.relId);
        dest.writeString(this.account);
        dest.writeString(this.nick);
        dest.writeString(this.faceUrl);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.mobileUrgent);
        dest.writeString(this.remark);
        dest.writeLong(this.sortTop);
        dest.writeInt(this.type);
        dest.writeInt(this.gender);
        dest.writeLong(this.sysType);
    }

    protected Relation(Parcel in) {
        this.relId = in.readLong();
        this.account = in.readString();
        this.nick = in.readString();
        this.faceUrl = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.mobileUrgent = in.readString();
        this.remark = in.readString();
        this.sortTop = in.readLong();
        this.type = in.readInt();
        this.gender = in.readInt();
        this.sysType = in.readLong();
    }

    /**
     * The platform looks up this field by name to rebuild a Relation. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel source) {
            return new Relation(source);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };
}
