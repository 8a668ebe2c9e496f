/*
 * Result of an appointment order operation; only BaseEvent's fields carry the outcome.
 */
package com.valdeza.ehealth.event;

/**
 * 预约订单操作
 */
public class AppointOpEvent extends BaseEvent {

    public AppointOpEvent() {
    }

    public AppointOpEvent(@Result int result) {
        super(result);
    }
}
