/*
 * Wraps one contact-book entry as a row of a multi-type list, reporting the fixed type IM_ITEM to
 * the adapter, and carries a selection flag. Only the flag goes through the parcel: writeToParcel
 * stores it as one byte and the Parcel constructor reads it back, so the two must stay in step.
 */
package com.valdeza.ehealth.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DocGroupChildItem implements Parcelable,MultiItemEntity {

    /**
     * Item type that getItemType returns for every instance.
     */
    public static final int IM_ITEM = 0x01;
    public ImDocBookItem im;
    public boolean isCheck;

    public DocGroupChildItem() {
        super();
    }

    public ImDocBookItem getIm() {
        return im;
    }

    public void setIm(ImDocBookItem im) {
        this.im = im;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int getItemType() {
        return IM_ITEM;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected DocGroupChildItem(Parcel in) {
        this.isCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DocGroupChildItem> CREATOR = new Parcelable.Creator<DocGroupChildItem>() {
        @Override
        public DocGroupChildItem createFromParcel(Parcel source) {
            return new DocGroupChildItem(source);
        }

        @Override
        public DocGroupChildItem[] newArray(int size) {
            return new DocGroupChildItem[size];
        }
    };
}
