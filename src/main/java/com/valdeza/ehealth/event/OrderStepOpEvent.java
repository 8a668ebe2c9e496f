/*
 * Result of an order step operation, carrying one servId long.
 */
package com.valdeza.ehealth.event;

/**
 * 订单流程操作
 */
public class OrderStepOpEvent extends BaseEvent {

    public OrderStepOpEvent() {
    }

    public OrderStepOpEvent(@Result int result) {
        super(result);
    }

    public long servId;
}
