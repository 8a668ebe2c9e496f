/*
 * Sign-up operation result carrying the SignOpRequest in request, null unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.param.SignOpRequest;

/**
 * 签约操作
 */
public class SignOpEvent extends BaseEvent {

    public SignOpEvent() {
    }

    public SignOpEvent(@Result int result) {
        super(result);
    }

    public SignOpRequest request;
}
