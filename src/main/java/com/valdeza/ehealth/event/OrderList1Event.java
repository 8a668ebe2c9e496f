/*
 * Order list result. orderList holds Order1Detail items and end is a boolean; they default to null
 * and false unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.Order1Detail;

import java.util.List;

/**
 * 订单列表
 */
public class OrderList1Event extends BaseEvent {

    public OrderList1Event() {
    }

    public OrderList1Event(@Result int result) {
        super(result);
    }

    public List<Order1Detail> orderList;
    public boolean end;
}
