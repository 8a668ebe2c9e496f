package com.valdeza.ehealth.model.entity;

/**
 * Calendar row: its date, a layout type and the record shown for that type.
 */
public class CalendarItem {
    public String date;
    public int type;
    public Object item;
}
