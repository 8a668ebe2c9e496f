/*
 * Carries only a result code, forwarded to BaseEvent, for recharge records.
 */
package com.valdeza.ehealth.event;

/**
 * 充值记录
 */
public class RechargeListEvent extends BaseEvent {

    public RechargeListEvent() {
    }

    public RechargeListEvent(@Result int result) {
        super(result);
    }
}
