/*
 * Plan id, item id and long opType describing one plan operation.
 */
package com.valdeza.ehealth.model.param;

/**
 * 计划操作请求
 */
public class PlanOpRequest {
    public long planId;
    public long itemId;
    public long opType;
}
