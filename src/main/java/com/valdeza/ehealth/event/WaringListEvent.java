/*
 * Event carrying a single WaringListItem in data rather than a list; the result code goes to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;

/**
 * 预警记录列表
 */
public class WaringListEvent extends BaseEvent {

    public WaringListEvent() {
    }

    public WaringListEvent(@Result int result) {
        super(result);
    }

    public WaringListItem data;
}
