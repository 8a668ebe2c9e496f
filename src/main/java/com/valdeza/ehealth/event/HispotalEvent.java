package com.valdeza.ehealth.event;

/**
 * 医院列表
 */
public class HispotalEvent extends BaseEvent {

    public HispotalEvent() {
    }

    public HispotalEvent(@Result int result) {
        super(result);
    }
}
