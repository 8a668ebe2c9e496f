/*
 * Asks for one user's information by long userId.
 */
package com.valdeza.ehealth.model.param;

/**
 * 用户信息请求
 */
public class UserInfoRequest {
    public long userId;
}
