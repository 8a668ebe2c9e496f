/*
 * Abstract header row for an expandable list whose sub-items are ChildItem. Subclasses supply the
 * group name, the child count and the child list, and this class holds the parent name, tag type
 * and selection flag. It reports item type 0 and level 0, which places it above ChildItem rows
 * (type 1) in a multi-type adapter.
 */
package com.valdeza.ehealth.model.entity.im;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class GroupItem extends AbstractExpandableItem<ChildItem> implements MultiItemEntity {

    public int type;
    private String parentName;
    private int tagtype;

    private boolean isCheck = false;

    public abstract String getGroupName();

    public abstract int childCount();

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
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public abstract List<ChildItem> getChild();

}
