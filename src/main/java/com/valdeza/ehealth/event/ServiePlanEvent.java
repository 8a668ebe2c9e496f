/*
 * Carries only a result code, forwarded to BaseEvent, for service plans.
 */
package com.valdeza.ehealth.event;

/**
 * 服务计划
 */
public class ServiePlanEvent extends BaseEvent {

    public ServiePlanEvent() {
    }

    public ServiePlanEvent(@Result int result) {
        super(result);
    }
}
