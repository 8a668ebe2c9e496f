package com.valdeza.ehealth.model.entity.document;

import java.util.List;

/**
 * Meals of one day.
 */
public class FoodData {
    public String logDate;
    public List<Food> foodList;
}
