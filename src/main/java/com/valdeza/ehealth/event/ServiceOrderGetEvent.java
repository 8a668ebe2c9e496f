/*
 * Service-order detail result holding one ServiceOrder in orderObj, left null by both
 * constructors.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.ServiceOrder;

/**
 * 服务订单详情
 */
public class ServiceOrderGetEvent extends BaseEvent {

    public ServiceOrderGetEvent() {
    }

    public ServiceOrderGetEvent(@Result int result) {
        super(result);
    }

    public ServiceOrder orderObj;
}
