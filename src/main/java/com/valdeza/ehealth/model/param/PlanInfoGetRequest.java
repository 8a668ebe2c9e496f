/*
 * Plan id and user id for fetching one plan's details.
 */
package com.valdeza.ehealth.model.param;

/**
 * 计划详情请求
 */
public class PlanInfoGetRequest {
    public long planId;
    public long userId;
}
