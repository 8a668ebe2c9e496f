/*
 * Names an orderId and the int opType to apply to it.
 */
package com.valdeza.ehealth.model.param;

public class AppointOpRequest {

    public long orderId;
    public int opType;
}
