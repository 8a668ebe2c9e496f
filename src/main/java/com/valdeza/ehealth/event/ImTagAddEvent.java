/*
 * Outcome of tagging a patient, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 患者添加标签
 */
public class ImTagAddEvent extends BaseEvent {

    public ImTagAddEvent() {
    }

    public ImTagAddEvent(@Result int result) {
        super(result);
    }
}
