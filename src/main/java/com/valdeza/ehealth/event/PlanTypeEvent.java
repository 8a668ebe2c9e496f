package com.valdeza.ehealth.event;

/**
 * 计划分类
 */
public class PlanTypeEvent extends BaseEvent {

    public PlanTypeEvent() {
    }

    public PlanTypeEvent(@Result int result) {
        super(result);
    }
}
