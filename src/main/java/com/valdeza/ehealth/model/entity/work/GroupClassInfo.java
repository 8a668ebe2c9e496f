/*
 * Carries a community's topic class as three public strings, the category id, category name and
 * owning group id, each with a plain getter.
 */
package com.valdeza.ehealth.model.entity.work;

/**
 * Topic class of a community.
 */
public class GroupClassInfo {
    public String categoryId;
    public String categoryName;
    public String groupId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGroupId() {
        return groupId;
    }
}
