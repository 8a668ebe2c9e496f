/*
 * Holds only a boxed Long userId, so it may be null.
 */
package com.valdeza.ehealth.model.param;

/**
 * 工作台信息请求
 *
 */
public class WorkRequest {

    public Long userId;
}
