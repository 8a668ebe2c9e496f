/*
 * Wraps one long business id, given only at construction.
 */
package com.valdeza.ehealth.model.param;

/**
 * 按业务id的请求
 */
public class BusiRequest {
    public long busiId;

    public BusiRequest(long busiId) {
        this.busiId = busiId;
    }
}
