/*
 * Event-bus payload carrying a list of CommentList items. The setter replaces the held list, and
 * the getter returns that same reference.
 */
package com.valdeza.ehealth.model.entity.sign;

import com.valdeza.ehealth.model.entity.work.CommentList;

import java.util.List;

/**
 * Comments, posted on the event bus.
 */
public class EvluateInfo1 {
    public List<CommentList> list;

    public EvluateInfo1() {
    }

    public List<CommentList> getList() {
        return list;
    }

    public void setList(List<CommentList> list) {
        this.list = list;
    }
}
