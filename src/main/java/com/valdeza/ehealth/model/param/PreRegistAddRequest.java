/*
 * Pre-registration add body carrying only the long drId.
 */
package com.valdeza.ehealth.model.param;

/**
 * 预约登记请求
 */
public class PreRegistAddRequest {
    public long drId;
}
