/*
 * Event carrying one ReferDetailItem in data; the int constructor passes a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.refer.ReferDetailItem;

/**
 * 转诊记录详情
 */
public class ReferDetailEvent extends BaseEvent {

    public ReferDetailEvent() {
    }

    public ReferDetailEvent(@Result int result) {
        super(result);
    }

    public ReferDetailItem data;
}
