/*
 * Result event carrying appointment orders in docOderList as a list of AppointOrderItem entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;

import java.util.List;

/**
 * 预约订单列表
 */
public class AppointListEvent extends BaseEvent {

    public AppointListEvent() {
    }

    public AppointListEvent(@Result int result) {
        super(result);
    }

    public List<AppointOrderItem> docOderList;
}
