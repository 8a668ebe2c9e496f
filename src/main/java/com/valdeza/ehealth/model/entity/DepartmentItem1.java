/*
 * Carries the same department id and name as DepartmentItem, exposed through Filter2 and
 * parcelled, but without a child list.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class DepartmentItem1 implements Parcelable, Filter2, Comparable<DepartmentItem1>{
	public String deptId;
	public String deptName;

	@Override
	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	@Override
	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	@Override
	public int compareTo(@NonNull DepartmentItem1 another) {
		return 0;
	}

	public DepartmentItem1() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only deptId and deptName are written, and the Parcel constructor reads them back in this
	 * same order; a new field has to be added at the same position in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.deptId);
		dest.writeString(this.deptName);
	}

	protected DepartmentItem1(Parcel in) {
		this.deptId = in.readString();
		this.deptName = in.readString();
	}

	public static final Creator<DepartmentItem1> CREATOR = new Creator<DepartmentItem1>() {
		@Override
		public DepartmentItem1 createFromParcel(Parcel source) {
			return new DepartmentItem1(source);
		}

		@Override
		public DepartmentItem1[] newArray(int size) {
			return new DepartmentItem1[size];
		}
	};
}
