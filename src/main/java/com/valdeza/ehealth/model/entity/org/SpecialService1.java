/*
 * Holds one service entry in public fields, including nested org, user and item-list objects. Both
 * image-URL getters pass their field through ISATApplication.orEmpty before returning it. Two
 * getters map the numeric servType code to a label string resource and a background colour
 * resource. writeToParcel and the Parcel constructor move all fields through a Parcel in one
 * shared order.
 */
package com.valdeza.ehealth.model.entity.org;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.PackContentItem;
import com.valdeza.ehealth.model.entity.news.OrgInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

public class SpecialService1 implements Parcelable {
    public String servId;
    public long acceptId;
    public String acceptName;
    public String servName;
    public long servType;
    public String servImgUrl;
    public String priceOri;
    public String price;
    public String desp;
    public String content;
    public String tags;
    public int days;
    public OrgInfo orgObj;
    public UserInfo basUserObj;
    public String teamImg;
    public String dealUser;
    public long ptId;
    public String ptName;
    public String scopeCustom;
    public String useProcess;
    public int status;
    public int contrlType;
    public List<PackContentItem> servItemList;

    public String getServImgUrl() {
        return ISATApplication.orEmpty(servImgUrl);
    }

    /**
     * Leaves every field at its default, so servType starts at 0 and falls into the last branch of
     * both type getters.
     */
    public SpecialService1() {
    }

    /**
     * Returns a string resource id, not text. 2009101 gives personal, 2009102 gives team and
     * 2009104 gives dept. Every other code gives org, including 2009103 and an unset 0.
     */
    public int getTypeName() {
        if (servType == 2009101) {
            return R.string.personal;
        } else if (servType == 2009102) {
            return R.string.team;
        } else if(servType == 2009104){
            return R.string.dept;
        }else {
            return R.string.org;
        }
    }

    /**
     * Only two codes get their own colour: 2009101 is blue and 2009102 is green. Every other code
     * is yellow, so a dept entry (2009104) has the same background as an org entry even though
     * getTypeName labels them differently.
     */
    public int getTypeBg() {
        if (servType == 2009101) {
            return R.color.shallow_blue;
        } else if (servType == 2009102) {
            return R.color.shallow_green;
        } else{
            return R.color.shallow_yellow;
        }
    }

    public String getTeamImg() {
        return ISATApplication.orEmpty(teamImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.servId);
        dest.writeLong(this.acceptId);
        dest.writeString(this.acceptName);
        dest.writeString(this.servName);
        dest.writeLong(this.servType);
        dest.writeString(this.servImgUrl);
        dest.writeString(this.priceOri);
        dest.writeString(this.price);
        dest.writeString(this.desp);
        dest.writeString(this.content);
        dest.writeString(this.tags);
        dest.writeInt(this.days);
        // Both nested objects are written with their class names, so each needs a matching class
        // loader on read.
        dest.writeParcelable(this.orgObj, flags);
        dest.writeParcelable(this.basUserObj, flags);
        dest.writeString(this.teamImg);
        dest.writeString(this.dealUser);
        dest.writeLong(this.ptId);
        dest.writeString(this.ptName);
        dest.writeString(this.scopeCustom);
        dest.writeString(this.useProcess);
        dest.writeInt(this.status);
        // A null servItemList is written as a marker and comes back as null.
        dest.writeTypedList(this.servItemList);
        dest.writeInt(this.contrlType);
    }

    /**
     * Mirrors writeToParcel step by step. Moving any read, such as contrlType ahead of
     * servItemList, would misread every later value.
     */
    protected SpecialService1(Parcel in) {
        this.servId = in.readString();
        this.acceptId = in.readLong();
        this.acceptName = in.readString();
        this.servName = in.readString();
        this.servType = in.readLong();
        this.servImgUrl = in.readString();
        this.priceOri = in.readString();
        this.price = in.readString();
        this.desp = in.readString();
        this.content = in.readString();
        this.tags = in.readString();
        this.days = in.readInt();
        this.orgObj = in.readParcelable(OrgInfo.class.getClassLoader());
        this.basUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.teamImg = in.readString();
        this.dealUser = in.readString();
        this.ptId = in.readLong();
        this.ptName = in.readString();
        this.scopeCustom = in.readString();
        this.useProcess = in.readString();
        this.status = in.readInt();
        this.servItemList = in.createTypedArrayList(PackContentItem.CREATOR);
        this.contrlType = in.readInt();
    }

    public static final Creator<SpecialService> CREATOR = new Creator<SpecialService>() {
        @Override
        public SpecialService createFromParcel(Parcel source) {
            return new SpecialService(source);
        }

        @Override
        public SpecialService[] newArray(int size) {
            return new SpecialService[size];
        }
    };
}
