/*
 * Carries only a result code for a plan operation.
 */
package com.valdeza.ehealth.event;

/**
 * 计划操作
 */
public class PlanOpEvent extends BaseEvent {

    public PlanOpEvent() {
    }

    public PlanOpEvent(@Result int result) {
        super(result);
    }
}
