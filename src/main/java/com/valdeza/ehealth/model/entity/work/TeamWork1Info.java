/*
 * Describes one record of identifiers, timestamps, flags, counts, image references, name and
 * description text, a nested user and a list of users, and moves it through an Android Parcel.
 * writeToParcel emits twenty-six values in declaration order. The Parcel constructor reads them
 * back in that same order with matching types, so the two methods must be edited together. The
 * nested user goes through writeParcelable, while the managerUser list alone uses the generic
 * writeList and readList pair rather than a typed list.
 */
package com.valdeza.ehealth.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TeamWork1Info implements Parcelable {
    /**
     * groupid, imGroupid and gteamleader are longs written with writeLong. TeamWorkList and
     * InviteAnswerList keep a groupid as a String, so comparing across these classes needs a
     * conversion.
     */
    private long groupid;
    private String timeCreate;
    private String timeUpdate;
    private String orgId;
    private long imGroupid;
    /**
     * ifPay, price and ifPreviewing are strings, while ifMember and ifBlacklist are ints. An unset
     * string round-trips as null and an unset int as 0.
     */
    private String ifPay;
    private String price;
    private String ifPreviewing;
    private InviteAnswerUserInfo user;
    /**
     * Three int counts are written and read one after another. Swapping any two in only one of the
     * two methods would silently exchange their values, because all three share the int type.
     */
    private int memNum;
    private int contentNum;
    private int commentNum;
    private String imgUrl;
    private String backgroundImgUrl;
    private int ifMember;
    private String lastTime;
    private int ifBlacklist;
    private String gname;
    private String gimg;
    private String gimgBackground;
    private long gteamleader;
    /**
     * A single string, kept apart from the managerUser list; nothing in this class derives one
     * from the other.
     */
    private String gmanagers;
    private String gphone;
    private String gdesc;
    private String gdetails;
    /**
     * Elements are written with writeList, which tags each value with its type, so readList needs
     * InviteAnswerUserInfo's class loader to rebuild them.
     */
    private List<InviteAnswerUserInfo> managerUser;

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public long getImGroupid() {
        return imGroupid;
    }

    public void setImGroupid(long imGroupid) {
        this.imGroupid = imGroupid;
    }

    public String getIfPay() {
        return ifPay;
    }

    public void setIfPay(String ifPay) {
        this.ifPay = ifPay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIfPreviewing() {
        return ifPreviewing;
    }

    public void setIfPreviewing(String ifPreviewing) {
        this.ifPreviewing = ifPreviewing;
    }

    public InviteAnswerUserInfo getUser() {
        return user;
    }

    public void setUser(InviteAnswerUserInfo user) {
        this.user = user;
    }

    public int getMemNum() {
        return memNum;
    }

    public void setMemNum(int memNum) {
        this.memNum = memNum;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public int getIfMember() {
        return ifMember;
    }

    public void setIfMember(int ifMember) {
        this.ifMember = ifMember;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getIfBlacklist() {
        return ifBlacklist;
    }

    public void setIfBlacklist(int ifBlacklist) {
        this.ifBlacklist = ifBlacklist;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGimg() {
        return gimg;
    }

    public void setGimg(String gimg) {
        this.gimg = gimg;
    }

    public String getGimgBackground() {
        return gimgBackground;
    }

    public void setGimgBackground(String gimgBackground) {
        this.gimgBackground = gimgBackground;
    }

    public long getGteamleader() {
        return gteamleader;
    }

    public void setGteamleader(long gteamleader) {
        this.gteamleader = gteamleader;
    }

    public String getGmanagers() {
        return gmanagers;
    }

    public void setGmanagers(String gmanagers) {
        this.gmanagers = gmanagers;
    }

    public String getGphone() {
        return gphone;
    }

    public void setGphone(String gphone) {
        this.gphone = gphone;
    }

    public String getGdesc() {
        return gdesc;
    }

    public void setGdesc(String gdesc) {
        this.gdesc = gdesc;
    }

    public String getGdetails() {
        return gdetails;
    }

    public void setGdetails(String gdetails) {
        this.gdetails = gdetails;
    }

    /**
     * Returns the live list. After unparceling it is the ArrayList built in the Parcel
     * constructor.
     */
    public List<InviteAnswerUserInfo> getManagerUser() {
        return managerUser;
    }

    public void setManagerUser(List<InviteAnswerUserInfo> managerUser) {
        this.managerUser = managerUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.groupid);
        dest.writeString(this.timeCreate);
        dest.writeString(this.timeUpdate);
        dest.writeString(this.orgId);
        dest.writeLong(this.imGroupid);
        dest.writeString(this.ifPay);
        dest.writeString(this.price);
        dest.writeString(this.ifPreviewing);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.memNum);
        dest.writeInt(this.contentNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.imgUrl);
        dest.writeString(this.backgroundImgUrl);
        dest.writeInt(this.ifMember);
        dest.writeString(this.lastTime);
        dest.writeInt(this.ifBlacklist);
        dest.writeString(this.gname);
        dest.writeString(this.gimg);
        dest.writeString(this.gimgBackground);
        dest.writeLong(this.gteamleader);
        dest.writeString(this.gmanagers);
        dest.writeString(this.gphone);
        dest.writeString(this.gdesc);
        dest.writeString(this.gdetails);
        dest.writeList(this.managerUser);
    }

    public TeamWork1Info() {
    }

    /**
     * Always installs a fresh non-null ArrayList before readList, because readList appends into
     * the list it is given rather than returning one. A managerUser written as null therefore
     * comes back as an empty list.
     */
    protected TeamWork1Info(Parcel in) {
        this.groupid = in.readLong();
        this.timeCreate = in.readString();
        this.timeUpdate = in.readString();
        this.orgId = in.readString();
        this.imGroupid = in.readLong();
        this.ifPay = in.readString();
        this.price = in.readString();
        this.ifPreviewing = in.readString();
        // user is null after reading if it was null when written. readParcelable resolves the
        // class name stored by writeParcelable through the given loader.
        this.user = in.readParcelable(InviteAnswerUserInfo.class.getClassLoader());
        this.memNum = in.readInt();
        this.contentNum = in.readInt();
        this.commentNum = in.readInt();
        this.imgUrl = in.readString();
        this.backgroundImgUrl = in.readString();
        this.ifMember = in.readInt();
        this.lastTime = in.readString();
        this.ifBlacklist = in.readInt();
        this.gname = in.readString();
        this.gimg = in.readString();
        this.gimgBackground = in.readString();
        this.gteamleader = in.readLong();
        this.gmanagers = in.readString();
        this.gphone = in.readString();
        this.gdesc = in.readString();
        this.gdetails = in.readString();
        this.managerUser = new ArrayList<InviteAnswerUserInfo>();
        in.readList(this.managerUser, InviteAnswerUserInfo.class.getClassLoader());
    }

    /**
     * Android looks this up by name when it unparcels this type, whether on its own or inside a
     * list or array.
     */
    public static final Parcelable.Creator<TeamWork1Info> CREATOR = new Parcelable.Creator<TeamWork1Info>() {
        @Override
        public TeamWork1Info createFromParcel(Parcel source) {
            return new TeamWork1Info(source);
        }

        @Override
        public TeamWork1Info[] newArray(int size) {
            return new TeamWork1Info[size];
        }
    };
}
