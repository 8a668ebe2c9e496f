/*
 * Result event carrying a list of news comments plus an end flag for the paging state.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.news.Comment;

import java.util.List;

/**
 * 资讯评论列表
 */
public class CommentListEvent extends BaseEvent {

    public CommentListEvent() {
    }

    public CommentListEvent(@Result int result) {
        super(result);
    }

    public List<Comment> commentList;
    public boolean end;
}
