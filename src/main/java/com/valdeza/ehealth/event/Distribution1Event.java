/*
 * Outcome of assigning a patient, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 患者分配操作
 */
public class Distribution1Event extends BaseEvent {

    public Distribution1Event() {
    }

    public Distribution1Event(@Result int result) {
        super(result);
    }
}
