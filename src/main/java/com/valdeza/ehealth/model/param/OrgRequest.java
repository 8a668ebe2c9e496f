/*
 * Wraps one long organisation id, given at construction.
 */
package com.valdeza.ehealth.model.param;

/**
 * 机构信息请求
 */
public class OrgRequest {
    public long orgId;

    public OrgRequest(long orgId) {
        this.orgId = orgId;
    }
}
