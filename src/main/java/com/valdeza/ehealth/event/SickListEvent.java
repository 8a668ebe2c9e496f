/*
 * Disease list result whose dataList is an ArrayList of Sick entries, null until assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.Sick;

import java.util.ArrayList;

/**
 * 疾病列表
 */
public class SickListEvent extends BaseEvent {

    public SickListEvent() {
    }

    public SickListEvent(@Result int result) {
        super(result);
    }

    public ArrayList<Sick> dataList;
}
