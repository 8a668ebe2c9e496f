/*
 * Carries one comment record, with its author and child entries, and flattens it into an Android
 * Parcel and back. writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them in that same sequence. A Parcel stores no field
 * names, so the two must stay in step.
 */
package com.valdeza.ehealth.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class bbsCommentVOList implements Parcelable{


    /**
     * The write order is the format: cmmentId, conId, userid, descdata, timeCreate, parentId,
     * sysUserVO, childrenList, supportNum. Any added field must go in at the same spot in the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cmmentId);
        dest.writeLong(conId);
        dest.writeLong(userid);
        dest.writeString(descdata);
        dest.writeString(timeCreate);
        dest.writeInt(parentId);
        // writeParcelable also stores the class name so that readParcelable can rebuild the user;
        // a null user round-trips as null.
        dest.writeParcelable(sysUserVO, flags);
        dest.writeList(childrenList);
        dest.writeInt(supportNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<bbsCommentVOList> CREATOR = new Creator<bbsCommentVOList>() {
        @Override
        public bbsCommentVOList createFromParcel(Parcel in) {
            return new bbsCommentVOList(in);
        }

        @Override
        public bbsCommentVOList[] newArray(int size) {
            return new bbsCommentVOList[size];
        }
    };

    public bbsCommentVOList() {
    }

    /**
     * A mismatch with writeToParcel does not fail loudly; it shifts every later value into the
     * wrong field.
     */
    protected bbsCommentVOList(Parcel in) {
        cmmentId = in.readLong();
        conId = in.readLong();
        userid = in.readLong();
        descdata = in.readString();
        timeCreate = in.readString();
        parentId = in.readInt();
        // The loader lets readParcelable locate the CREATOR of SysUserVOInfo.
        sysUserVO = in.readParcelable(SysUserVOInfo.class.getClassLoader());
        // readList appends into a given list, so one is made first; a null list written earlier
        // therefore comes back empty, not null.
        childrenList = new ArrayList<>();
        in.readList(childrenList, InviteChildrenList.class.getClassLoader());
        supportNum = in.readInt();
    }

    private long cmmentId;
    private long conId;
    private long userid;
    private String descdata;
    private String timeCreate;
    private int parentId;
    private SysUserVOInfo sysUserVO;
    private List<InviteChildrenList> childrenList;
    private int supportNum;



    public long getCmmentId() {
        return cmmentId;
    }

    public void setCmmentId(long cmmentId) {
        this.cmmentId = cmmentId;
    }

    public long getConId() {
        return conId;
    }

    public void setConId(long conId) {
        this.conId = conId;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getDescdata() {
        return descdata;
    }

    public void setDescdata(String descdata) {
        this.descdata = descdata;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public SysUserVOInfo getSysUserVO() {
        return sysUserVO;
    }

    public void setSysUserVO(SysUserVOInfo sysUserVO) {
        this.sysUserVO = sysUserVO;
    }

    public List<InviteChildrenList> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<InviteChildrenList> childrenList) {
        this.childrenList = childrenList;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }


}
