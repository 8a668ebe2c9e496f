/*
 * Holds orderId, drId and orgId as public longs that also have getters and setters. Unset fields
 * stay 0, because long fields default to zero and nothing else assigns them.
 */
package com.valdeza.ehealth.model.param;

public class OrderImOpen1Request {

    public long orderId;
    public long drId;
    public long orgId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getDrId() {
        return drId;
    }

    public void setDrId(long drId) {
        this.drId = drId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
