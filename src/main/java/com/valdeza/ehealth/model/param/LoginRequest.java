/*
 * sysType starts at 1003105 and userId is a nullable Long, unlike the other fields.
 */
package com.valdeza.ehealth.model.param;

/**
 * 登录请求：账号密码，或已存用户的id
 */
public class LoginRequest {
    public String account;
    public String pwd;
    public Long userId;
    public long sysType = 1003105;
}
