/*
 * Review of one pre-registration: its perId, the long status result and a description.
 */
package com.valdeza.ehealth.model.param;

/**
 * 预约登记审核请求
 */
public class PreRegistOpRequest {
    public long perId;
    public long status;
    public String desp;
}
