/*
 * Event that keeps an optional ShareItem behind a getter and setter rather than a public field;
 * imShare stays null until setImShare is called.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.im.ShareItem;

/**
 * 添加就诊人
 */
public class VisitAddUpdateEvent extends BaseEvent {

    private ShareItem imShare;

    public ShareItem getImShare() {
        return imShare;
    }

    public void setImShare(ShareItem imShare) {
        this.imShare = imShare;
    }


    public VisitAddUpdateEvent() {

    }

    public VisitAddUpdateEvent(int result) {
        super(result);
    }
}
