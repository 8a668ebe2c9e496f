/*
 * Result event carrying the followed users as a list of FocusUser entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.FocusUser;

import java.util.List;

/**
 * 关注用户列表
 */
public class FavListsEvent extends BaseEvent {

    public FavListsEvent() {
    }

    public FavListsEvent(@Result int result) {
        super(result);
    }

    public List<FocusUser> userList;
}
