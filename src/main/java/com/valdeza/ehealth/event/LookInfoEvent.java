/*
 * Inquiry-settings result. data holds a LookInfo and is null unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.LookInfo;

/**
 * 问诊设置
 */
public class LookInfoEvent extends BaseEvent {

    public LookInfoEvent() {
    }

    public LookInfoEvent(@Result int result) {
        super(result);
    }

    public LookInfo data;
}
