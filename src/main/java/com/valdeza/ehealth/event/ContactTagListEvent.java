/*
 * Result event carrying all returned tags as a list of TagInfo entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.contact.TagInfo;

import java.util.List;

/**
 * 标签列表
 */
public class ContactTagListEvent extends BaseEvent {

    public ContactTagListEvent() {
    }

    public ContactTagListEvent(@Result int result) {
        super(result);
    }

    public List<TagInfo> dataList;
}
