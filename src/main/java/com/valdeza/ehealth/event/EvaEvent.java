/*
 * Result of submitting an evaluation, carrying the returned evaId.
 */
package com.valdeza.ehealth.event;

/**
 * 提交评价
 */
public class EvaEvent extends BaseEvent {

    public EvaEvent() {
    }

    public EvaEvent(@Result int result) {
        super(result);
    }

    public long evaId;
}
