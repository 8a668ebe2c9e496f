/*
 * Base class for child rows of an expandable list. It supplies the selection flag and the child
 * item type, and leaves identity, display name, avatar, tags and sysType to subclasses. A subclass
 * that parcels more fields must call super.writeToParcel and the ChildItem(Parcel) constructor
 * first, so the flag byte comes before its own data.
 */
package com.valdeza.ehealth.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.model.entity.contact.TagInfo;

import java.util.List;

public abstract class ChildItem implements Parcelable, MultiItemEntity {

    /**
     * isCheck is public and also has accessors. Both paths change the same value, and it is the
     * only state this class parcels.
     */
    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int getItemType() {
        // Type 1 marks a child row. GroupItem reports 0, so a multi-type adapter can tell the two
        // apart.
        return 1;
    }

    public abstract List<TagInfo> tagList();

    public abstract long getUserId();

    public abstract String getIMAccount();

    public abstract String getShowName();

    public abstract String getPhotoUrl();

    public abstract int getDefaultRes();

    public abstract long getSysType();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 for true and 0 for false. The reading constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    public ChildItem() {
    }

    protected ChildItem(Parcel in) {
        this.isCheck = in.readByte() != 0;
    }
}
