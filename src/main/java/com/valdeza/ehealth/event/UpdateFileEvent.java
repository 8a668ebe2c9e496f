/*
 * Event carrying an UpdateFileItem list in data; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.refer.UpdateFileItem;

import java.util.List;

/**
 * 上传图片
 */

public class UpdateFileEvent extends BaseEvent {


    public UpdateFileEvent() {
    }

    public UpdateFileEvent(@Result int result) {
        super(result);
    }

    public List<UpdateFileItem> data;
}
