package com.valdeza.ehealth.event;

/**
 * 预登记列表
 */
public class PreRegistListEvent extends BaseEvent {

    public PreRegistListEvent() {
    }

    public PreRegistListEvent(@Result int result) {
        super(result);
    }
}
