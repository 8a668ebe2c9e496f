/*
 * Paged user plan list by user and status, with a boolean isDocSend.
 */
package com.valdeza.ehealth.model.param;

/**
 * 用户计划列表请求
 */
public class UserPlanLIstReq {
    public long userId;
    public long status;
    public int pageNum;
    public boolean isDocSend;
}
