/*
 * Holds an invite-answer result. The @Result constructor forwards its code to BaseEvent, and data
 * carries one page of InviteAnswerList items with an int total.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.work.InviteAnswerList;

import java.util.List;

/**
 * 邀请回答、社区动态
 */
public class InviteAnswerEvent extends BaseEvent {

    public InviteAnswerEvent() {
    }

    public InviteAnswerEvent(@Result int result) {
        super(result);
    }

    /**
     * Neither constructor sets data, so it stays null until a caller assigns it.
     */
    public Data data;

    /**
     * 分页数据
     */
    public static class Data {
        public List<InviteAnswerList> list;
        public int total;

        public List<InviteAnswerList> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
