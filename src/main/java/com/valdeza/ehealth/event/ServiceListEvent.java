/*
 * Service list result whose goodsSnapList is declared as an ArrayList of GoodsSnapInfo rather than
 * a List. It is null until assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.GoodsSnapInfo;

import java.util.ArrayList;

/**
 * 服务列表
 */
public class ServiceListEvent extends BaseEvent {

    public ServiceListEvent() {
    }

    public ServiceListEvent(@Result int result) {
        super(result);
    }

    public ArrayList<GoodsSnapInfo> goodsSnapList;
}
