/*
 * A contact tag that groups TagUserInfo members. As a GroupItem it reports those members as child
 * rows of a grouped list. As a Choseable it exposes its name, member count and the members'
 * account strings. When parceled, its seven scalar fields go in one fixed order, followed by the
 * member list.
 */
package com.valdeza.ehealth.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.model.entity.im.Choseable;
import com.valdeza.ehealth.model.entity.im.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class TagInfo extends GroupItem implements Parcelable, Choseable {

    public long tagId;
    public String tagName;
    public long busiType;
    public String busiTypeName;
    public long numUser;
    public long sort;
    public long tagType;

    public long getTagType() {
        return tagType;
    }

    public void setTagType(long tagType) {
        this.tagType = tagType;
    }

    public List<TagUserInfo> tagUserList;
    
    /**
     * selected is never written to the Parcel, so a copy rebuilt from one starts unselected.
     */
    public boolean selected = false;

    public TagInfo() {
    }

    protected TagInfo(Parcel in) {
        tagId = in.readLong();
        tagName = in.readString();
        busiType = in.readLong();
        busiTypeName = in.readString();
        numUser = in.readLong();
        sort = in.readLong();
        tagType = in.readLong();
        // The list is created before readList fills it, so a rebuilt tag never has a null member
        // list, even when none was written.
        tagUserList = new ArrayList<TagUserInfo>();
        // TagUserInfo's class loader lets readList find the CREATOR for each element.
        in.readList(tagUserList, TagUserInfo.class.getClassLoader());
    }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };

    @Override
    public int getItemType() {
        // Type 0 separates tag rows from TagUserInfo rows, which report 1.
        return 0;
    }

    @Override
    public int childCount() {
        // A null member list counts as zero children.
        return tagUserList == null ? 0 : tagUserList.size();
    }

    @Override
    public List<ChildItem> getChild() {

        // Builds a new list on every call and never returns null. A tag with 3 members gives a
        // 3-element list, and one with no members gives an empty list.
        List<ChildItem> item = new ArrayList<ChildItem>();

        if (childCount() > 0) {
            item.addAll(tagUserList);
        }

        return item;
    }

    @Override
    public int getLevel() {
        return 0;
    }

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
        // Pairs with readList in the Parcel constructor, which must come after the seven scalar
        // reads.
        dest.writeList(tagUserList);
    }

    @Override
    public String getName() {
        return tagName;
    }

    @Override
    public String getGroupName() {
        return tagName;
    }

    @Override
    public int getUserNum() {
        // Counts tagUserList itself, not the stored numUser field, and counts a null list as 0.
        return tagUserList == null? 0 : tagUserList.size();
    }

    @Override
    public List<String> getAccounts() {
        // Collects each member's account in list order, keeping null accounts as null entries.
        List<String> accounts = new ArrayList<String>();
        if (getUserNum() > 0) {
            for (TagUserInfo user : tagUserList) {
                accounts.add(user.account);
            }
        }

        return accounts;
    }

}
