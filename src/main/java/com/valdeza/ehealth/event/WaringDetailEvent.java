/*
 * Event carrying one WariningDetailItem in data, with an optional result code for BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.healthhouse.WariningDetailItem;

public class WaringDetailEvent extends BaseEvent {

    public WaringDetailEvent() {
    }

    public WaringDetailEvent(@Result int result) {
        super(result);
    }

    public WariningDetailItem data;
}
