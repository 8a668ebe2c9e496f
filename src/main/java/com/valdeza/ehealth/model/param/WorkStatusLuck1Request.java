/*
 * Comment like body of three strings, the user id, comment id and conId, set only through setters.
 */
package com.valdeza.ehealth.model.param;

/**
 * 评论点赞请求
 */
public class WorkStatusLuck1Request {
    private String userid;
    private String commentId;
    private String conId;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }
}
