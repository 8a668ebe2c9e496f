/*
 * Service-order list result. dataList holds ServiceOrder items and end is a boolean; they default
 * to null and false unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.ServiceOrder;

import java.util.List;

/**
 * 服务订单列表
 */
public class ServiceOrderListEvent extends BaseEvent {

    public ServiceOrderListEvent() {
    }

    public ServiceOrderListEvent(@Result int result) {
        super(result);
    }

    public List<ServiceOrder> dataList;
    public boolean end;
}
