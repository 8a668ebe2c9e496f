/*
 * Paged plan list filters as longs (tpId, orgId, isOk, isUserOrg, sortType) plus a search key
 * string.
 */
package com.valdeza.ehealth.model.param;

/**
 * 计划列表请求
 */
public class PlanListRequest {
    public int pageNum;
    public long tpId;
    public long orgId;
    public long isOk;
    public long isUserOrg;
    public long sortType;
    public String key;
}
