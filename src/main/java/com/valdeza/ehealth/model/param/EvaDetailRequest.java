/*
 * Wraps one long evaluation id, given at construction, for fetching its details.
 */
package com.valdeza.ehealth.model.param;

/**
 * 评价详情请求
 */
public class EvaDetailRequest {
    public long evaId;

    public EvaDetailRequest(long evaId) {
        this.evaId = evaId;
    }
}
