package com.valdeza.ehealth.model.entity.order;

/**
 * Service plan with its order.
 */
public class OrderPlanInfo {
    public ServiceOrder servBaseOrderObj;
}
