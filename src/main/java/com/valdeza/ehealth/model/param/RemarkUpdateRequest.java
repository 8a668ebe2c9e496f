/*
 * Sets the remarks and describe text for one userid.
 */
package com.valdeza.ehealth.model.param;

/**
 * 修改备注
 */

public class RemarkUpdateRequest {

    public long userid;
    public String remarks;
    public String describe;
}
