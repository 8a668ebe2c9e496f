/*
 * Paged service order list filtered by a long status.
 */
package com.valdeza.ehealth.model.param;

/**
 * 服务订单列表请求
 */
public class ServiceOrderRequest {
    public int pageNum;
    public int pageSize;
    public long status;
}
