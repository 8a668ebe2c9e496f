package com.valdeza.ehealth.event;

/**
 * 服务计划列表
 */
public class ServicePlanListEvent extends BaseEvent {

    public ServicePlanListEvent() {
    }

    public ServicePlanListEvent(@Result int result) {
        super(result);
    }
}
