/*
 * Checkable contact row for a multi-type list, wrapping one TagUserInfo1 and its checked flag.
 */
package com.valdeza.ehealth.model.entity.im;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.model.entity.contact.TagUserInfo1;

/**
 * Contact row under a Group1Item tag.
 */
public class Child1Item implements MultiItemEntity {
    public TagUserInfo1 tagUserInfo1;
    public boolean isCheck;

    public Child1Item() {
    }

    /**
     * Fixed view type 2 lets the multi-type adapter pick this row's layout; it must stay distinct
     * from the other item types in the same list.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public TagUserInfo1 getTagUserInfo1() {
        return tagUserInfo1;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setTagUserInfo1(TagUserInfo1 tagUserInfo1) {
        this.tagUserInfo1 = tagUserInfo1;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
