/*
 * Service offer: duration, a float price, goodsType and an int type.
 */
package com.valdeza.ehealth.model.param;

public class OnlineServiceRequest {

    public long duration;
    public float price;
    public long goodsType;
    public int type;
}
