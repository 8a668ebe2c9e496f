/*
 * Order list entry holding service, evaluation and status fields plus the parceled goods snapshot.
 */
package com.valdeza.ehealth.model.entity.order;

/**
 * Order list entry.
 */
public class OrderDetail {
    public long servId;
    public long evaId;
    public long cancelStatus;
    public long isEnd;
    public int status;
    public String servName;
    public GoodsSnapInfo goodsSnapObj;
}
