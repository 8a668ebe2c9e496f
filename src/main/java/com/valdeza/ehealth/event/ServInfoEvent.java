/*
 * Service-detail result holding one SpecialService in servObj, null until a caller sets it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.org.SpecialService;

/**
 * 服务详情
 */
public class ServInfoEvent extends BaseEvent {

    public ServInfoEvent() {
    }

    public ServInfoEvent(@Result int result) {
        super(result);
    }

    public SpecialService servObj;
}
