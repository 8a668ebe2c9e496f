/*
 * Models a header row in an expandable list whose sub-items are Child1Item. It keeps a display
 * name, a tag type, a TagInfo1 list, its own child list, a member count and a selection flag.
 * Besides the sub-items held by AbstractExpandableItem, it stores a separate child1Items list, and
 * this class does not keep that list and childNum in step.
 */
package com.valdeza.ehealth.model.entity.im;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.model.entity.contact.TagInfo1;

import java.util.List;

public class Group1Item extends AbstractExpandableItem<Child1Item> implements MultiItemEntity {

    /**
     * Public field with no accessors; nothing in this class reads it.
     */
    public int type;
    private String parentName;
    private int tagtype;
    private List<TagInfo1> tagInfo1;
    private List<Child1Item> child1Items;
    /**
     * Changed only through setChildNum and never derived from child1Items, so a caller that edits
     * the list must update the count too.
     */
    private int childNum;//分组的人数

    /**
     * Starts unselected; only setCheck changes it.
     */
    private boolean isCheck = false;


    public List<Child1Item> getChild1Items() {
        return child1Items;
    }

    public void setChild1Items(List<Child1Item> child1Items) {
        this.child1Items = child1Items;
    }

    public List<TagInfo1> getTagInfo1() {
        return tagInfo1;
    }

    public void setTagInfo1(List<TagInfo1> tagInfo1) {
        this.tagInfo1 = tagInfo1;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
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
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
