/*
 * Inherits pageNum and pageSize from PageRequest and adds the user, visit id, name, time string
 * and a list of visit logs.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.followup.VisitLogInfo;

import java.util.List;

/**
 * 随访计划：列表、日志、更新
 */
public class VisitRequest extends PageRequest {
    public long userId;
    public long visitId;
    public String visitName;
    public String visitTime;
    public List<VisitLogInfo> visitLogList;
}
