package com.valdeza.ehealth.model.entity.doctor;

/**
 * One value of a statistics chart.
 */
public class StatisticsItem {
    public int num;

    public int getNum() {
        return num;
    }
}
