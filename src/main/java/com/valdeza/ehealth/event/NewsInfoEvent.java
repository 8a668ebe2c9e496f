/*
 * News-detail result. newsObj holds a News, and both constructors leave it null.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.news.News;

/**
 * 资讯详情
 */
public class NewsInfoEvent extends BaseEvent {

    public NewsInfoEvent() {
    }

    public NewsInfoEvent(@Result int result) {
        super(result);
    }

    public News newsObj;
}
