/*
 * The int constructor stores type instead of passing a result to BaseEvent, and groupType starts
 * at 0.
 */
package com.valdeza.ehealth.event;

/**
 * 主页标签未读数
 */
public class TabChangeEvent extends BaseEvent {

    public TabChangeEvent() {
    }

    public TabChangeEvent(int type) {
        this.type = type;
    }

    public int type;
    public long groupType;
}
