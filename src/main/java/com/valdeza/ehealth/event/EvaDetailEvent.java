/*
 * Result event carrying the details of one evaluation in evaObj.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.EvaDetail;

/**
 * 评价详情
 */
public class EvaDetailEvent extends BaseEvent {

    public EvaDetailEvent() {
    }

    public EvaDetailEvent(@Result int result) {
        super(result);
    }

    public EvaDetail evaObj;
}
