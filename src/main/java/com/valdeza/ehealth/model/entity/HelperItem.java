package com.valdeza.ehealth.model.entity;

/**
 * Assistant that a doctor can pick.
 */
public class HelperItem {
    public long helperId;
    public String name;

    public long getHelperId() {
        return helperId;
    }

    public String getName() {
        return name;
    }
}
