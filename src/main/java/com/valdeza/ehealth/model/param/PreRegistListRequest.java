/*
 * Filters the pre-registration list by user id and long status.
 */
package com.valdeza.ehealth.model.param;

/**
 * 预约登记列表请求
 */
public class PreRegistListRequest {
    public long userId;
    public long status;
}
