/*
 * Department list result whose dataList holds Dict entries (id, parent id, name). It is null until
 * assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.Dict;

import java.util.List;

/**
 * 机构科室列表
 */
public class OrgDepartListEvent extends BaseEvent {

    public OrgDepartListEvent() {
    }

    public OrgDepartListEvent(@Result int result) {
        super(result);
    }

    public List<Dict> dataList;
}
