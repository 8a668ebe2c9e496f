/*
 * Outcome of submitting a portrait, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 提交画像
 */
public class DrawEvent extends BaseEvent {

    public DrawEvent() {
    }

    public DrawEvent(@Result int result) {
        super(result);
    }
}
