package com.valdeza.ehealth.model.entity.sign;

/**
 * Service item of a sign pack.
 */
public class PackItemInfo {
    public String itemName;
    public int amount;
    public long isHome;
}
