/*
 * Two numeric fields: refType and the viewScope value to apply.
 */
package com.valdeza.ehealth.model.param;

/**
 * 更新record 可见性
 *
 */
public class UpdateRecordRequest {

    public long refType;
    public long viewScope;
}
