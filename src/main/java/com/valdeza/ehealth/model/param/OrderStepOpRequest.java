/*
 * Step operation: opType, stepType, servId, status, desp text and detailsId.
 */
package com.valdeza.ehealth.model.param;

public class OrderStepOpRequest {

    public long opType;
    public long stepType;
    public long servId;
    public int status;
    public String desp;
    public String detailsId;
}
