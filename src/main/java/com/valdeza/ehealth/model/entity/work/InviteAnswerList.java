/*
 * Carries one record made of text fields, an int, a nested InviteAnswerUserInfo, a typed list of
 * bbsCommentVOList entries and a list of strings, and flattens it to an Android Parcel and back.
 * The parcel order starts with conId, groupid and userid rather than following the field
 * declarations. The Parcel constructor repeats that order value for value. Nested values are
 * rebuilt through their own class loader or CREATOR, so the layouts of those classes are part of
 * this one.
 */
package com.valdeza.ehealth.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InviteAnswerList implements Parcelable {

	private String title;
	private String descdata;
	private String timeCreate;
	/**
	 * commentNum, supportNum and doctorCommentNum are held as strings, unlike the int supportNum
	 * in CommentList, so a caller doing arithmetic has to parse them first.
	 */
	private String commentNum;
	private String supportNum;
	private int ifStick;
	private String doctorCommentNum;
	private String conId;
	private String groupid;
	private String userid;
	/**
	 * Written with writeStringList and read with createStringArrayList, which keep a null list
	 * null and rebuild a non-null one as a new ArrayList.
	 */
	private List<String> imgList;
	private InviteAnswerUserInfo user;
	private List<bbsCommentVOList> bbsCommentVOList;
	private String groupName;
    private String groupImg;
    private String groupBackgroundImg;
    private String orgId;
    public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}
	public int getIfStick() {
		return ifStick;
	}
	public void setIfStick(int ifStick) {
		this.ifStick = ifStick;
	}

	public String getDoctorCommentNum() {
		return doctorCommentNum;
	}
	public void setDoctorCommentNum(String doctorCommentNum) {
		this.doctorCommentNum = doctorCommentNum;
	}
	public String getConId() {
		return conId;
	}
	public void setConId(String conId) {
		this.conId = conId;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public InviteAnswerUserInfo getUser() {
		return user;
	}
	public void setUser(InviteAnswerUserInfo user) {
		this.user = user;
	}
	public List<bbsCommentVOList> getBbsCommentVOList() {
		return bbsCommentVOList;
	}
	public void setBbsCommentVOList(List<bbsCommentVOList> bbsCommentList) {
		this.bbsCommentVOList = bbsCommentList;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupImg() {
		return groupImg;
	}
	public void setGroupImg(String groupImg) {
		this.groupImg = groupImg;
	}
	public String getGroupBackgroundImg() {
		return groupBackgroundImg;
	}
	public void setGroupBackgroundImg(String groupBackgroundImg) {
		this.groupBackgroundImg = groupBackgroundImg;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public List<String> getImgList() {
		return imgList;
	}
	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.conId);
		dest.writeString(this.groupid);
		dest.writeString(this.userid);
		dest.writeString(this.title);
		dest.writeString(this.descdata);
		dest.writeString(this.timeCreate);
		dest.writeInt(this.ifStick);
		dest.writeString(this.supportNum);
		dest.writeString(this.commentNum);
		dest.writeString(this.doctorCommentNum);
		dest.writeParcelable(this.user, flags);
		dest.writeTypedList(this.bbsCommentVOList);
		dest.writeString(this.groupName);
		dest.writeString(this.groupImg);
		dest.writeString(this.groupBackgroundImg);
		dest.writeString(this.orgId);
		dest.writeStringList(this.imgList);
	}

	public InviteAnswerList() {
	}

	/**
	 * Expects a Parcel positioned at the start of this object's data, as the CREATOR supplies it.
	 * It consumes exactly what writeToParcel wrote, which leaves the Parcel at the next value for
	 * any enclosing reader.
	 */
	protected InviteAnswerList(Parcel in) {
		this.conId = in.readString();
		this.groupid = in.readString();
		this.userid = in.readString();
		this.title = in.readString();
		this.descdata = in.readString();
		this.timeCreate = in.readString();
		this.ifStick = in.readInt();
		this.supportNum = in.readString();
		this.commentNum = in.readString();
		this.doctorCommentNum = in.readString();
		// readParcelable returns null when null was written, so user may be null after a round
		// trip.
		this.user = in.readParcelable(InviteAnswerUserInfo.class.getClassLoader());
		// the field of the same name hides the type, so the type is qualified here
		this.bbsCommentVOList = in.createTypedArrayList(com.valdeza.ehealth.model.entity.work.bbsCommentVOList.CREATOR);
		this.groupName = in.readString();
		this.groupImg = in.readString();
		this.groupBackgroundImg = in.readString();
		this.orgId = in.readString();
		this.imgList = in.createStringArrayList();
	}

	/**
	 * Android looks up this static field by name when unparceling, so it must stay public, static
	 * and named CREATOR. newArray serves typed-array reads.
	 */
	public static final Parcelable.Creator<InviteAnswerList> CREATOR = new Parcelable.Creator<InviteAnswerList>() {
		@Override
		public InviteAnswerList createFromParcel(Parcel source) {
			return new InviteAnswerList(source);
		}

		@Override
		public InviteAnswerList[] newArray(int size) {
			return new InviteAnswerList[size];
		}
	};
}
