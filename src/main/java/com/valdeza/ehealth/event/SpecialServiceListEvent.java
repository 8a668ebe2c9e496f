/*
 * Special-service list result. dataList holds SpecialService entries, the same type ServInfoEvent
 * carries singly, and is null until assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.org.SpecialService;

import java.util.List;

/**
 * 特色服务列表
 */
public class SpecialServiceListEvent extends BaseEvent {

    public SpecialServiceListEvent() {
    }

    public SpecialServiceListEvent(@Result int result) {
        super(result);
    }

    public List<SpecialService> dataList;
}
