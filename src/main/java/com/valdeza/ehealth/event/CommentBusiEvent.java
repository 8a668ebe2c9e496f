/*
 * Result of liking or deleting a comment, carrying the comment and news ids together with the
 * Comment itself.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.news.Comment;

/**
 * 评论点赞、删除
 */
public class CommentBusiEvent extends BaseEvent {

    public CommentBusiEvent() {
    }

    public CommentBusiEvent(@Result int result) {
        super(result);
    }

    public long commentId;
    public long newsId;
    public Comment comment;
}
