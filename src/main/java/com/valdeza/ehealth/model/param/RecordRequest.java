/*
 * Paged transaction record query filtered by an int tradeType.
 */
package com.valdeza.ehealth.model.param;

/**
 * 交易记录请求
 */
public class RecordRequest {
    public int pageNum;
    public int tradeType;
}
