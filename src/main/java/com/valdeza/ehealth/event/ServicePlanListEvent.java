/*
 * Service-plan list result. dataList holds ServicePlanInfo entries and stays null until a caller
 * assigns it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.ServicePlanInfo;

import java.util.List;

/**
 * 服务计划列表
 */
public class ServicePlanListEvent extends BaseEvent {

    public ServicePlanListEvent() {
    }

    public ServicePlanListEvent(@Result int result) {
        super(result);
    }

    public List<ServicePlanInfo> dataList;
}
