/*
 * Result event carrying the returned friend applications as a list of ApplyInfo entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.family.ApplyInfo;

import java.util.List;

/**
 * 好友申请列表
 */
public class ApplyListEvent extends BaseEvent {

    public ApplyListEvent() {
    }

    public ApplyListEvent(@Result int result) {
        super(result);
    }

    public List<ApplyInfo> dataList;
}
