/*
 * Outcome of doctor certification, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 医生认证
 */
public class DocInfoAuthEvent extends BaseEvent {

    public DocInfoAuthEvent() {
    }

    public DocInfoAuthEvent(@Result int result) {
        super(result);
    }
}
