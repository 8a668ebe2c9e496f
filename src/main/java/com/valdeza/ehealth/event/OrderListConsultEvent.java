/*
 * Consultation-order list result. data holds OrderConsultDetail items and end is a boolean flag;
 * they default to null and false.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;

import java.util.List;

/**
 * 问诊订单列表
 */
public class OrderListConsultEvent extends BaseEvent {

    public OrderListConsultEvent() {
    }

    public OrderListConsultEvent(@Result int result) {
        super(result);
    }

    public List<OrderConsultDetail> data;
    public boolean end;
}
