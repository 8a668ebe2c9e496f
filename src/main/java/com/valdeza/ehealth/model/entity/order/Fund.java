package com.valdeza.ehealth.model.entity.order;

/**
 * Payment part of an order.
 */
public class Fund {
    public long fundType;
}
