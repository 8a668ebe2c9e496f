/*
 * Result event carrying the patients awaiting assignment as LineUser entries in assignList.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.LineUser;

import java.util.List;

/**
 * 待分配患者
 */
public class DistributionEvent extends BaseEvent {

    public DistributionEvent() {
    }

    public DistributionEvent(@Result int result) {
        super(result);
    }

    public List<LineUser> assignList;
}
