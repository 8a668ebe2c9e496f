/*
 * Event carrying a list of ReferRecordItem entries in data, with an optional result code passed to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.refer.ReferRecordItem;

import java.util.List;

/**
 * 转诊记录列表
 */
public class ReferRecordEvent extends BaseEvent {

    public ReferRecordEvent() {
    }

    public ReferRecordEvent(@Result int result) {
        super(result);
    }

    public List<ReferRecordItem> data;
}
