/*
 * Value-added service list filters: acceptId, ishowDraft, page size, orgId and goodsType.
 */
package com.valdeza.ehealth.model.param;

/**
 * 增值服务列表请求
 */
public class SpecialServiceListRequest {
    public long acceptId;
    public int ishowDraft;
    public int pageSize;
    public long orgId;
    public long goodsType;
}
