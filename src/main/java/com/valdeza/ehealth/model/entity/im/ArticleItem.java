package com.valdeza.ehealth.model.entity.im;

/**
 * Article shared in a chat.
 */
public class ArticleItem {
    public String newsId;

    public String getNewsId() {
        return newsId;
    }
}
