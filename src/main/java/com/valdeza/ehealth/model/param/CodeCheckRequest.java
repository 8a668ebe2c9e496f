/*
 * Bundles phone, key and code strings; sysType starts at a fixed default.
 */
package com.valdeza.ehealth.model.param;

/**
 * 验证码 check  request param
 *
 */
public class CodeCheckRequest {

    public String phone;
    public String key;
    public String code;
    public long sysType = 1003105;

}
