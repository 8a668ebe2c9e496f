/*
 * Event carrying only a servId, with no constructors besides the default.
 */
package com.valdeza.ehealth.event;

/**
 * 点击横向主操作按钮
 */
public class orderStepOp1Event extends BaseEvent {
    public long servId;
}
