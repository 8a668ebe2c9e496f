/*
 * Header row of an expandable doctor list. It holds DocGroupChildItem children through
 * AbstractExpandableItem and reports item type 0 and level 0 to the adapter. Plain getters and
 * setters expose the department and title names, the check flag and the tag list.
 */
package com.valdeza.ehealth.model.entity.user;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Doctor group header; its children are DocGroupChildItem rows.
 */
public class DocGroupItem extends AbstractExpandableItem<DocGroupChildItem> implements MultiItemEntity {
    public String parentName;
    public String titleName;
    public String officeTypeName;
    /**
     * Check state set through setCheck. Nothing here changes the children when it flips.
     */
    public boolean isCheck;
    public List<ImDocBookItem> tagList;

    public DocGroupItem() {
    }

    @Override
    public int getItemType() {
        // Every header reports view type 0.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places headers at the top of the expand tree.
        return 0;
    }

    public String getParentName() {
        return parentName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getOfficeTypeName() {
        return officeTypeName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public List<ImDocBookItem> getTagList() {
        return tagList;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setOfficeTypeName(String officeTypeName) {
        this.officeTypeName = officeTypeName;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setTagList(List<ImDocBookItem> tagList) {
        this.tagList = tagList;
    }
}
