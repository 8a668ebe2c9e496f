/*
 * Result of a favourite or follow action, carrying the new currentStatus and the Publisher acted
 * on.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.news.Publisher;

/**
 * 收藏、关注操作
 */
public class BusiEvent extends BaseEvent {

    public BusiEvent() {
    }

    public BusiEvent(@Result int result) {
        super(result);
    }

    public long currentStatus;
    public Publisher publisher;
}
