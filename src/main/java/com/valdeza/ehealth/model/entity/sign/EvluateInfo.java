package com.valdeza.ehealth.model.entity.sign;

/**
 * Number of evaluations, posted on the event bus.
 */
public class EvluateInfo {
    public int num;

    public EvluateInfo() {
    }
}
