/*
 * User-info result holding a UserInfo in userObj, null until a caller sets it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * 用户信息
 */
public class MyInfoEvent extends BaseEvent {

    public MyInfoEvent() {
    }

    public MyInfoEvent(@Result int result) {
        super(result);
    }

    public UserInfo userObj;
}
