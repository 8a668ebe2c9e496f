package com.valdeza.ehealth.model.entity.coupon;

/**
 * Reward a doctor received: points, money and coupon money.
 */
public class Reward {
    public String name;
    public String source;
    public int score;
    public float money;
    public float moneyCoupon;

    public String getName() {
        return name;
    }
}
