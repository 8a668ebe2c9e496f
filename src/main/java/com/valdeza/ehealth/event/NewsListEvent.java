/*
 * Carries only a result code, forwarded to BaseEvent, for news lists.
 */
package com.valdeza.ehealth.event;

/**
 * 资讯列表
 */
public class NewsListEvent extends BaseEvent {

    public NewsListEvent() {
    }

    public NewsListEvent(@Result int result) {
        super(result);
    }
}
