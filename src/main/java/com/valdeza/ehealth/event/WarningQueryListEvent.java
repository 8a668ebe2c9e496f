/*
 * Event carrying a WarningQueryItem list in data, reachable both as a public field and through
 * getData and setData, which read and write that same field.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem;

import java.util.List;

public class WarningQueryListEvent extends BaseEvent {

    public WarningQueryListEvent() {
    }

    public WarningQueryListEvent(@Result int result) {
        super(result);
    }

    public List<WarningQueryItem> data;

    public List<WarningQueryItem> getData() {
        return data;
    }

    public void setData(List<WarningQueryItem> data) {
        this.data = data;
    }
}
