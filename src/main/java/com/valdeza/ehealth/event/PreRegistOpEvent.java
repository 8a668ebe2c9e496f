/*
 * Carries only a result code for a pre-registration operation.
 */
package com.valdeza.ehealth.event;

/**
 * 预登记操作
 */
public class PreRegistOpEvent extends BaseEvent {

    public PreRegistOpEvent() {
    }

    public PreRegistOpEvent(@Result int result) {
        super(result);
    }
}
