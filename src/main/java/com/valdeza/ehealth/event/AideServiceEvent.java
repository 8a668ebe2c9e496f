/*
 * Result event carrying a helperId and its int status alongside BaseEvent's result fields.
 */
package com.valdeza.ehealth.event;

/**
 * 小助手服务状态
 */
public class AideServiceEvent extends BaseEvent {

    public AideServiceEvent() {
    }

    public AideServiceEvent(@Result int result) {
        super(result);
    }

    public long helperId;
    public int status;
}
