package com.valdeza.ehealth.model.entity.sign;

/**
 * Number of replies, posted on the event bus.
 */
public class Comment1Info {
    public int total;

    public Comment1Info() {
    }
}
