/*
 * Login result holding the returned UserInfo plus the tid and imUserSign strings.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * 登录
 */
public class LoginEvent extends BaseEvent {

    public LoginEvent() {
    }

    public LoginEvent(@Result int result) {
        super(result);
    }

    public UserInfo userObj;
    public String tid;
    public String imUserSign;
}
