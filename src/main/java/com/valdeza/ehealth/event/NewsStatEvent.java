/*
 * News statistics result. It holds long fields (isFav, status, and the view, good and bad counts)
 * plus lists of related authors and news.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.news.News;

import java.util.List;

/**
 * 资讯统计
 */
public class NewsStatEvent extends BaseEvent {

    public NewsStatEvent() {
    }

    public NewsStatEvent(@Result int result) {
        super(result);
    }

    public long isFav;
    public long status;
    public long numView;
    public long numGood;
    public long numBad;
    public List<AuthorInfo> authorList;
    public List<News> newsList;
}
