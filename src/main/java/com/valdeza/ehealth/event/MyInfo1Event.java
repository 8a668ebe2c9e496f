/*
 * User-info result with a UserInfo in userObj, the same shape as MyInfoEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * 用户信息
 */
public class MyInfo1Event extends BaseEvent {

    public MyInfo1Event() {
    }

    public MyInfo1Event(@Result int result) {
        super(result);
    }

    public UserInfo userObj;
}
