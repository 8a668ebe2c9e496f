/*
 * Carries only an inquiry result code, forwarded to BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 问诊
 */
public class InquiryEvent extends BaseEvent {

    public InquiryEvent() {
    }

    public InquiryEvent(@Result int result) {
        super(result);
    }
}
