/*
 * Holds one comment record with a nested SysUserVOInfo and a list of InviteChildrenList entries,
 * and lets Android pass it between components as a Parcelable. A Parcel carries no field names, so
 * the Parcel constructor must read values in exactly the order writeToParcel writes them. The
 * child list is read back through InviteChildrenList.CREATOR, so the two classes' parcel layouts
 * must stay in step.
 */
package com.valdeza.ehealth.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

 public class CommentList implements Parcelable {

	private long cmmentId;

	private long conId;

	private long userid;

	private String descdata;

	private String timeCreate;

	private long parentId;

	private SysUserVOInfo sysUserVO;

	private int supportNum;

	/**
	 * May be null: writeTypedList and createTypedArrayList keep a null list distinct from an empty
	 * one. The getter hands out this same list, so changes made through it change this object.
	 */
	private List<InviteChildrenList> childrenList;

	public long getCmmentId() {
		return cmmentId;
	}
	public void setCmmentId(long value) {
		this.cmmentId = value;
	}

	public long getConId() {
		return conId;
	}
	public void setConId(long value) {
		this.conId = value;
	}

	public long getUserid() {
		return userid;
	}
	public void setUserid(long value) {
		this.userid = value;
	}

	public String getDescdata() {
		return descdata;
	}
	public void setDescdata(String value) {
		this.descdata = value;
	}

	public String getTimeCreate() {
		return timeCreate;
	}
	public void setTimeCreate(String value) {
		this.timeCreate = value;
	}

	public long getParentId() {
		return parentId;
	}
	public void setParentId(long value) {
		this.parentId = value;
	}

	public SysUserVOInfo getSysUserVO() {
		return sysUserVO;
	}
	public void setSysUserVO(SysUserVOInfo value) {
		this.sysUserVO = value;
	}

	public int getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(int value) {
		this.supportNum = value;
	}

	public List<InviteChildrenList> getChildrenList() {
		return childrenList;
	}
	public void setChildrenList(List<InviteChildrenList> value) {
		this.childrenList = value;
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
		dest.writeTypedList(this.childrenList);
	}

	public CommentList() {
	}

	protected CommentList(Parcel in) {
		this.cmmentId = in.readLong();
		this.conId = in.readLong();
		this.userid = in.readLong();
		this.descdata = in.readString();
		this.timeCreate = in.readString();
		this.parentId = in.readLong();
		this.sysUserVO = in.readParcelable(SysUserVOInfo.class.getClassLoader());
		this.supportNum = in.readInt();
		// A list of two children is written as the count 2, then for each entry a presence marker
		// and that child's eight values. This call reads them back in the same way.
		this.childrenList = in.createTypedArrayList(InviteChildrenList.CREATOR);
	}

	public static final Creator<CommentList> CREATOR = new Creator<CommentList>() {
		@Override
		public CommentList createFromParcel(Parcel source) {
			return new CommentList(source);
		}

		@Override
		public CommentList[] newArray(int size) {
			return new CommentList[size];
		}
	};
}
