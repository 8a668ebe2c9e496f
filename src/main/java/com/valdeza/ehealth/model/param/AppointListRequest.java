/*
 * Page number plus status and subscribe day strings for listing appointment orders.
 */
package com.valdeza.ehealth.model.param;

/**
 * 预约订单列表请求
 */
public class AppointListRequest {
    public int pageNum;
    public String status;
    public String subscribe_day;
}
