/*
 * Sign-up service items result. dataList holds DateSignItem entries and stays null until a caller
 * sets it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.sign.DateSignItem;

import java.util.List;

/**
 * 签约服务项
 */
public class SignItemListEvent extends BaseEvent {

    public SignItemListEvent() {
    }

    public SignItemListEvent(@Result int result) {
        super(result);
    }

    public List<DateSignItem> dataList;
}
