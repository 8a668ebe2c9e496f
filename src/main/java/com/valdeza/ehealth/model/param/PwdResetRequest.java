/*
 * Carries the new password as a single string for a reset.
 */
package com.valdeza.ehealth.model.param;

/**
 * 重置密码请求
 */
public class PwdResetRequest {
    public String pwd;
}
