/*
 * Result event that wraps one page of post replies in Data. Data holds the reply list and an int
 * total, which is separate from BaseEvent's long total.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.work.CommentList;

import java.util.List;

/**
 * 帖子回复列表
 */
public class CommentEvent extends BaseEvent {

    public CommentEvent() {
    }

    public CommentEvent(@Result int result) {
        super(result);
    }

    public Data data;

    /**
     * 分页数据
     */
    public static class Data {
        public List<CommentList> list;
        public int total;

        public List<CommentList> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
