/*
 * Event carrying one WarningQueryListItem in data; the int constructor passes a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryListItem;

/**
 * 预警查询
 */
public class WarningQueryEvent extends BaseEvent {

    public WarningQueryEvent() {
    }

    public WarningQueryEvent(@Result int result) {
        super(result);
    }

    public WarningQueryListItem data;
}
