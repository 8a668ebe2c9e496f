/*
 * Top-level row of an expandable list built on the BaseRecyclerViewAdapterHelper entity types,
 * holding a parent name, a tag type, a check flag and a list of Group1Item children.
 */
package com.valdeza.ehealth.model.entity.im;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TopItem  extends AbstractExpandableItem<Group1Item> implements MultiItemEntity {
    //联系人
    private List<Group1Item> groupItems;

    private String parentName;
    //0组 1医生
    private int tagtype;

    /**
     * Starts unchecked, and only setCheck changes it.
     */
    private boolean isCheck = false;

    public List<Group1Item> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<Group1Item> groupItems) {
        this.groupItems = groupItems;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getTagtype() {
        return tagtype;
    }

    public void setTagtype(int tagtype) {
        this.tagtype = tagtype;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int getItemType() {
        // Every TopItem reports view type 0, whatever its tagtype.
        return 0;
    }

    @Override
    public int getLevel() {
        // Fixed at 0, which places each TopItem at the outermost level.
        return 0;
    }
}
