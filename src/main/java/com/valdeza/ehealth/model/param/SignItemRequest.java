/*
 * Holds a long signId and an int type choosing what to list for that sign-up.
 */
package com.valdeza.ehealth.model.param;

/**
 * 签约服务项：type 1计划，其它为执行记录
 */
public class SignItemRequest {
    public long signId;
    public int type;
}
