/*
 * Carries only a recharge result code, forwarded to BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 充值
 */
public class PayEvent extends BaseEvent {

    public PayEvent() {
    }

    public PayEvent(@Result int result) {
        super(result);
    }
}
