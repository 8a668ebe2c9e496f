/*
 * Sets a long status on one service order chosen by id.
 */
package com.valdeza.ehealth.model.param;

/**
 * 服务订单操作请求
 */
public class ServiceOrderOpRequest {
    public long orderId;
    public long status;
}
