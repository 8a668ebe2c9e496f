/*
 * Recharge body: an int tradeMode, the money as a string and a description.
 */
package com.valdeza.ehealth.model.param;

/**
 * 充值请求
 */
public class RechargeRequest {
    public int tradeMode;
    public String money;
    public String desp;
}
