/*
 * Sign-up list result. dataList holds SignInfo items and end is a boolean, defaulting to null and
 * false.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.sign.SignInfo;

import java.util.List;

/**
 * 签约列表
 */
public class SignListEvent extends BaseEvent {

    public SignListEvent() {
    }

    public SignListEvent(@Result int result) {
        super(result);
    }

    public List<SignInfo> dataList;
    public boolean end;
}
