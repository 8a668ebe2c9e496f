package com.valdeza.ehealth.model.entity.news;

/**
 * Tag of a news item.
 */
public class Tag {
    public long tagId;
    public String tagName;
}
