/*
 * One operation on a sign-up: opType, resulting status and a description.
 */
package com.valdeza.ehealth.model.param;

/**
 * 签约操作请求
 */
public class SignOpRequest {
    public long signId;
    public long opType;
    public long status;
    public String desp;
}
