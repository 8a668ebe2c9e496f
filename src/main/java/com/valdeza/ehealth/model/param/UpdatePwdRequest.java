/*
 * Carries the new password, set through the one constructor.
 */
package com.valdeza.ehealth.model.param;

/**
 * 修改密码请求
 */
public class UpdatePwdRequest {
    public String pwd;

    public UpdatePwdRequest(String pwd) {
        this.pwd = pwd;
    }
}
