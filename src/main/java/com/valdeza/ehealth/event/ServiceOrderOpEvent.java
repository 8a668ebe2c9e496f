/*
 * Service-order operation result. It holds orderId and evaId longs, both 0 by default, and the
 * ServiceOrderOpRequest that was used.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.param.ServiceOrderOpRequest;

/**
 * 服务订单操作
 */
public class ServiceOrderOpEvent extends BaseEvent {

    public ServiceOrderOpEvent() {
    }

    public ServiceOrderOpEvent(@Result int result) {
        super(result);
    }

    public long orderId;
    public long evaId;
    public ServiceOrderOpRequest request;
}
