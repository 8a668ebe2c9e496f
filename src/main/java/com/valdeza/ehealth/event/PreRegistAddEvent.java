/*
 * Pre-registration submit result returning a PerRegistInfo in perRegistObj, null until assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PerRegistInfo;

/**
 * 提交预登记
 */
public class PreRegistAddEvent extends BaseEvent {

    public PreRegistAddEvent() {
    }

    public PreRegistAddEvent(@Result int result) {
        super(result);
    }

    public PerRegistInfo perRegistObj;
}
