/*
 * Carries only a result code for deleting a service plan.
 */
package com.valdeza.ehealth.event;

/**
 * 删除服务计划
 */
public class ServicePlanDelEvent extends BaseEvent {

    public ServicePlanDelEvent() {
    }

    public ServicePlanDelEvent(@Result int result) {
        super(result);
    }
}
