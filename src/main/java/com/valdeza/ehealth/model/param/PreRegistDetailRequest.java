/*
 * Identifies one pre-registration by its long perId for a detail fetch.
 */
package com.valdeza.ehealth.model.param;

/**
 * 预约登记详情请求
 */
public class PreRegistDetailRequest {
    public long perId;
}
