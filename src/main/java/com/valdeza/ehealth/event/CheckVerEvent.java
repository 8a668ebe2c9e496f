/*
 * Result of a version check, carrying the returned VerInfo in verObj.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.VerInfo;

/**
 * 检查版本
 */
public class CheckVerEvent extends BaseEvent {

    public CheckVerEvent() {
    }

    public CheckVerEvent(@Result int result) {
        super(result);
    }

    public VerInfo verObj;
}
