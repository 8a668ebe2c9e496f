/*
 * Result event for an assistant service request, carrying only a helperId beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 小助手服务
 */
public class AideService1Event extends BaseEvent {

    public AideService1Event() {
    }

    public AideService1Event(@Result int result) {
        super(result);
    }

    public long helperId;
}
