/*
 * Carries only a result code, forwarded to BaseEvent, for order lists.
 */
package com.valdeza.ehealth.event;

/**
 * 订单列表
 */
public class OrderList2Event extends BaseEvent {

    public OrderList2Event() {
    }

    public OrderList2Event(@Result int result) {
        super(result);
    }
}
