package com.valdeza.ehealth.model.entity.news;

/**
 * Image or video of a news item.
 */
public class ResInfo {
    public long resType;
    public String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
