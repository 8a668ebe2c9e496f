/*
 * Plan id and user id, both given to the constructor, for listing a plan's items.
 */
package com.valdeza.ehealth.model.param;

/**
 * 计划项列表请求
 */
public class PlanItemRequest {
    public long planId;
    public long userId;

    public PlanItemRequest(long planId, long userId) {
        this.planId = planId;
        this.userId = userId;
    }
}
