package com.valdeza.ehealth.event;

/**
 * 服务订单详情
 */
public class ServiceOrderGetEvent extends BaseEvent {

    public ServiceOrderGetEvent() {
    }

    public ServiceOrderGetEvent(@Result int result) {
        super(result);
    }
}
