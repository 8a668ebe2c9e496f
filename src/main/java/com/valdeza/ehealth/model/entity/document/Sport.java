/*
 * Sport record; getDistance returns the float distance unchanged.
 */
package com.valdeza.ehealth.model.entity.document;

/**
 * Sport record.
 */
public class Sport {
    public int sportType;
    public float distance;

    public float getDistance() {
        return distance;
    }
}
