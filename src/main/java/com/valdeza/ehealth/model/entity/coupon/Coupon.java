/*
 * Coupon record with money as a float and all of its times as unparsed strings.
 */
package com.valdeza.ehealth.model.entity.coupon;

/**
 * Coupon of a user.
 */
public class Coupon {
    public long coupId;
    public float money;
    public String coupTypeName;
    public String busiTypesName;
    public String moneyDesp;
    public String useTime;
    public String startTime;
    public String endTime;
    public int status;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTIme() {
        return endTime;
    }
}
