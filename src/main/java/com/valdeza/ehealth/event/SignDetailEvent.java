/*
 * Sign-up detail result holding one SignInfo in signObj, null unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.sign.SignInfo;

/**
 * 签约详情
 */
public class SignDetailEvent extends BaseEvent {

    public SignDetailEvent() {
    }

    public SignDetailEvent(@Result int result) {
        super(result);
    }

    public SignInfo signObj;
}
