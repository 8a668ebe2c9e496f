/*
 * Result event with conversation state: an int status, a talk flag, an order id and a deadTime
 * kept as a raw string.
 */
package com.valdeza.ehealth.event;

/**
 * 会话状态
 */
public class ImStatus1Event extends BaseEvent {

    public ImStatus1Event() {
    }

    public ImStatus1Event(@Result int result) {
        super(result);
    }

    public int status;
    public boolean isTalk;
    public long orderid;
    public String deadTime;
}
