/*
 * Result event carrying the available portrait types as plain strings.
 */
package com.valdeza.ehealth.event;

import java.util.List;

/**
 * 画像列表
 */
public class DrawListEvent extends BaseEvent {

    public DrawListEvent() {
    }

    public DrawListEvent(@Result int result) {
        super(result);
    }

    public List<String> drawTypeList;
}
