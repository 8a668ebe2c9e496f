/*
 * Names the userId, docId and helperId for the open call.
 */
package com.valdeza.ehealth.model.param;

/**
 * IM消息 找客服
 *
 */
public class OrderImOpenRequest {

    public long userId;
    public long docId;
    public long helperId;
}
