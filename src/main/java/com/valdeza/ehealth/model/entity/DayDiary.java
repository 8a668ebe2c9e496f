package com.valdeza.ehealth.model.entity;

import java.util.List;

/**
 * Health diaries of one day.
 */
public class DayDiary {
    public String day;
    public String week;
    public List<HealthDiary> list;
}
