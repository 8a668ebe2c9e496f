/*
 * Holds the shared item id, its long share type and the target account.
 */
package com.valdeza.ehealth.model.param;

/**
 * IM分享请求
 */
public class ImShareRequest {
    public long id;
    public long shareType;
    public String accountTo;
}
