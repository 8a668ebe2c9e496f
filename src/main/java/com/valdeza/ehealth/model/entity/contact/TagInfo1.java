/*
 * A contact tag over TagUserInfo1 members that acts as both a Group1Item and a Choseable. It
 * exposes its name, member count and member account strings, and it has a getter and setter for
 * each field. When parceled, the Parcel constructor reads the seven scalar fields in the order
 * writeToParcel writes them, then fills a freshly created member list.
 */
package com.valdeza.ehealth.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.im.Choseable;
import com.valdeza.ehealth.model.entity.im.Group1Item;

import java.util.ArrayList;
import java.util.List;

public class TagInfo1 extends Group1Item implements Parcelable, Choseable {

    public long tagId;
    public String tagName;
    public long busiType;
    public String busiTypeName;
    /**
     * numUser is stored and parceled as given, but getUserNum counts tagUserList instead, so the
     * two values can differ.
     */
    public long numUser;
    public long sort;
    public long tagType;

    public long getTagType() {
        return tagType;
    }

    public void setTagType(long tagType) {
        this.tagType = tagType;
    }

    public List<TagUserInfo1> tagUserList;
    
    /**
     * selected is not parceled, so a copy rebuilt from a Parcel starts false whatever the sender
     * held.
     */
    public boolean selected = false;

    public TagInfo1() {
    }

    protected TagInfo1(Parcel in) {
        tagId = in.readLong();
        tagName = in.readString();
        busiType = in.readLong();
        busiTypeName = in.readString();
        numUser = in.readLong();
        sort = in.readLong();
        tagType = in.readLong();
        // Because the list is created before it is filled, a rebuilt tag never holds a null member
        // list.
        tagUserList = new ArrayList<TagUserInfo1>();
        in.readList(tagUserList, TagUserInfo.class.getClassLoader());
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getBusiType() {
        return busiType;
    }

    public void setBusiType(long busiType) {
        this.busiType = busiType;
    }

    public String getBusiTypeName() {
        return busiTypeName;
    }

    public void setBusiTypeName(String busiTypeName) {
        this.busiTypeName = busiTypeName;
    }

    public long getNumUser() {
        return numUser;
    }

    public void setNumUser(long numUser) {
        this.numUser = numUser;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public List<TagUserInfo1> getTagUserList() {
        return tagUserList;
    }

    public void setTagUserList(List<TagUserInfo1> tagUserList) {
        this.tagUserList = tagUserList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the same static CREATOR instance the Parcel runtime uses.
     */
    public static Creator<TagInfo1> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<TagInfo1> CREATOR = new Creator<TagInfo1>() {
        @Override
        public TagInfo1 createFromParcel(Parcel in) {
            return new TagInfo1(in);
        }

        @Override
        public TagInfo1[] newArray(int size) {
            return new TagInfo1[size];
        }
    };    

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tagId);
        dest.writeString(tagName);
        dest.writeLong(busiType);
        dest.writeString(busiTypeName);
        dest.writeLong(numUser);
        dest.writeLong(sort);
        dest.writeLong(tagType);
        // The member list must stay last so it matches the read order in the Parcel constructor.
        dest.writeList(tagUserList);
    }

    @Override
    public String getName() {
        return tagName;
    }

    @Override
    public int getUserNum() {
        // A null member list counts as zero users.
        return tagUserList == null? 0 : tagUserList.size();
    }

    @Override
    public List<String> getAccounts() {
        // Builds a new list holding each member's account in list order. It is empty when there
        // are no members and never null.
        List<String> accounts = new ArrayList<String>();
        if (getUserNum() > 0) {
            for (TagUserInfo1 user : tagUserList) {
                accounts.add(user.account);
            }
        }

        return accounts;
    }

}
