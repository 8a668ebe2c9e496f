/*
 * The constructor sets only busiType; callers fill the ids, target user, comment and per-item
 * evaDetList themselves before sending.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.order.Eva;

import java.util.List;

/**
 * 评价提交请求
 */
public class EvaRequest {
    public long busiType;
    public long busiId;
    public long servId;
    public long orgId;
    public long userTo;
    public String comment;
    public List<Eva> evaDetList;

    public EvaRequest(long busiType) {
        this.busiType = busiType;
    }
}
