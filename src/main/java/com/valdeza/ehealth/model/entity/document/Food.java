/*
 * Meal record; getShortTime cuts out characters 11 to 15 of timeCreate, returning null or values
 * under 16 characters unchanged.
 */
package com.valdeza.ehealth.model.entity.document;

import java.util.List;

/**
 * Meal record.
 */
public class Food {
    public int eatType;
    public String content;
    public String timeCreate;
    public List<String> imgList;

    public String getShortTime() {
        return timeCreate == null || timeCreate.length() < 16 ? timeCreate : timeCreate.substring(11, 16);
    }
}
