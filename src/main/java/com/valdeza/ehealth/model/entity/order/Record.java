/*
 * Account transaction: trade type and mode, direction, the amount as a float, and the description
 * and time as text.
 */
package com.valdeza.ehealth.model.entity.order;

/**
 * Account transaction.
 */
public class Record {
    public int tradeType;
    public int tradeMode;
    public int direct;
    public float money;
    public String desp;
    public String time;
}
