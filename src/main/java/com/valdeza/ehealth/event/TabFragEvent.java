/*
 * Tab count update. The Category constructor records categor and listNum without passing a result
 * code to BaseEvent, while the @Result constructor sets only the result.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.Category;

/**
 * 标签数量
 */
public class TabFragEvent extends BaseEvent {

    public TabFragEvent() {
    }

    public TabFragEvent(@Result int result) {
        super(result);
    }

    public TabFragEvent(Category categor, int listNum) {
        this.categor = categor;
        this.listNum = listNum;
    }

    public Category categor;
    public int listNum;
}
