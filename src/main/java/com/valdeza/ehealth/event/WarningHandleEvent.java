/*
 * Event returning a WariningDetailItem in data, the same type WaringDetailEvent carries; the
 * result code goes to BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.healthhouse.WariningDetailItem;

/**
 * 更新状态/预警处理
 */
public class WarningHandleEvent extends BaseEvent {

    public WarningHandleEvent() {
    }

    public WarningHandleEvent(@Result int result) {
        super(result);
    }

    public WariningDetailItem data;
}
