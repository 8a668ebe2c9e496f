/*
 * Payload-free event; the int constructor only forwards a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 提交/提交审核
 */
public class WarningSubmitEvent extends BaseEvent {

    public WarningSubmitEvent() {
    }

    public WarningSubmitEvent(@Result int result) {
        super(result);
    }
}
