/*
 * Result event carrying a shared item, readable either as the public imShare field or through
 * getImShare.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.im.ShareItem;

/**
 * 分享到会话
 */
public class ImShareEvent extends BaseEvent {

    public ImShareEvent() {
    }

    public ImShareEvent(@Result int result) {
        super(result);
    }

    public ShareItem imShare;

    public ShareItem getImShare() {
        return imShare;
    }
}
