/*
 * Account-record list result. records holds Record items and end is a boolean; they default to
 * null and false unless assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.Record;

import java.util.List;

/**
 * 账户记录
 */
public class RecordListEvent extends BaseEvent {

    public RecordListEvent() {
    }

    public RecordListEvent(@Result int result) {
        super(result);
    }

    public List<Record> records;
    public boolean end;
}
