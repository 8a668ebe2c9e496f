/*
 * Pre-registration list result. dataList holds PreRegistBase entries, not full PerRegistInfo
 * records, and is null until assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.PreRegistBase;

import java.util.List;

/**
 * 预登记列表
 */
public class PreRegistListEvent extends BaseEvent {

    public PreRegistListEvent() {
    }

    public PreRegistListEvent(@Result int result) {
        super(result);
    }

    public List<PreRegistBase> dataList;
}
