package com.valdeza.ehealth.model.entity.user;

/**
 * Pending work item; oderType tells what it is about.
 */
public class WaitWorkInfo {
    public long orderid;
    public int oderType;

    public long getOrderid() {
        return orderid;
    }

    public int getOderType() {
        return oderType;
    }
}
