/*
 * Holds one child entry with the same eight values as CommentList but no list of its own, so
 * nesting stops after one level. Its writeToParcel and Parcel constructor share one fixed order.
 * CommentList reads the elements of its childrenList through this class's CREATOR.
 */
package com.valdeza.ehealth.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteChildrenList implements Parcelable {

	private long cmmentId;

	private long conId;

	private long userid;

	private String descdata;

	private String timeCreate;

	private long parentId;

	/**
	 * Written with writeParcelable, which stores the class name before the data. Reading passes
	 * SysUserVOInfo's class loader so that name can be resolved, and a null stays null.
	 */
	private SysUserVOInfo sysUserVO;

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

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public SysUserVOInfo getSysUserVO() {
		return sysUserVO;
	}

	public void setSysUserVO(SysUserVOInfo sysUserVO) {
		this.sysUserVO = sysUserVO;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.cmmentId);
		dest.writeLong(this.conId);
		dest.writeLong(this.userid);
		dest.writeString(this.descdata);
		dest.writeString(this.timeCreate);
		dest.writeLong(this.parentId);
		dest.writeParcelable(this.sysUserVO, flags);
		dest.writeInt(this.supportNum);
	}

	public InviteChildrenList() {
	}

	protected InviteChildrenList(Parcel in) {
		this.cmmentId = in.readLong();
		this.conId = in.readLong();
		this.userid = in.readLong();
		this.descdata = in.readString();
		this.timeCreate = in.readString();
		this.parentId = in.readLong();
		this.sysUserVO = in.readParcelable(SysUserVOInfo.class.getClassLoader());
		this.supportNum = in.readInt();
	}

	/**
	 * CommentList uses this through createTypedArrayList, which calls createFromParcel once for
	 * each non-null list element.
	 */
	public static final Parcelable.Creator<InviteChildrenList> CREATOR = new Parcelable.Creator<InviteChildrenList>() {
		@Override
		public InviteChildrenList createFromParcel(Parcel source) {
			return new InviteChildrenList(source);
		}

		@Override
		public InviteChildrenList[] newArray(int size) {
			return new InviteChildrenList[size];
		}
	};
}
