/*
 * Carries the list of AppointItem entries that make up the saved visiting time slots.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.appointment.AppointItem;

import java.util.List;

/**
 * 保存出诊时段请求
 */
public class AppointSetRequest {
    public List<AppointItem> dataList;
}
