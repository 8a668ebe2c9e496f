/*
 * Pre-registration detail result holding a PerRegistInfo in perRegistObj, left null by both
 * constructors.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PerRegistInfo;

/**
 * 预登记详情
 */
public class PreRegistDetailEvent extends BaseEvent {

    public PreRegistDetailEvent() {
    }

    public PreRegistDetailEvent(@Result int result) {
        super(result);
    }

    public PerRegistInfo perRegistObj;
}
