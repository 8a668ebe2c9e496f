/*
 * Result event carrying the helpers as HelperItem entries in list.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.HelperItem;

import java.util.List;

/**
 * 小助手列表
 */
public class HelperEvent extends BaseEvent {

    public HelperEvent() {
    }

    public HelperEvent(@Result int result) {
        super(result);
    }

    public List<HelperItem> list;
}
