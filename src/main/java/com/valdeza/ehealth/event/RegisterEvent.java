/*
 * Registration result with the same fields as LoginEvent: a UserInfo in userObj plus the tid and
 * imUserSign strings.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * 注册
 */
public class RegisterEvent extends BaseEvent {

    public RegisterEvent() {
    }

    public RegisterEvent(@Result int result) {
        super(result);
    }

    public UserInfo userObj;
    public String tid;
    public String imUserSign;
}
