/*
 * Department list holding DepartmentItem entries, unlike OrgDepartListEvent, which carries Dict
 * entries in dataList.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.DepartmentItem;

import java.util.List;

/**
 * 机构科室列表
 */
public class OrgDepartList1Event extends BaseEvent {

    public OrgDepartList1Event() {
    }

    public OrgDepartList1Event(@Result int result) {
        super(result);
    }

    public List<DepartmentItem> data;
}
