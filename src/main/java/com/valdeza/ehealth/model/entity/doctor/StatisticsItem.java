package com.valdeza.ehealth.model.entity.doctor;

/**
 * One value of a statistics chart.
 */
public class StatisticsItem {
    public float num;

    public float getNum() {
        return num;
    }
}
