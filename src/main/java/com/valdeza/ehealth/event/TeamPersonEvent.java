/*
 * Event carrying two lists at once, TeamPersonInfo entries in userdata and TeamServiceInfo entries
 * in docdata, plus an optional result code for BaseEvent; either list stays null until assigned.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.sign.TeamPersonInfo;
import com.valdeza.ehealth.model.entity.sign.TeamServiceInfo;

import java.util.List;

/**
 * 团队
 */
public class TeamPersonEvent extends BaseEvent {

    public TeamPersonEvent() {
    }

    public TeamPersonEvent(@Result int result) {
        super(result);
    }

    /**
     * 用户签约情况
     */
    public List<TeamPersonInfo> userdata;
    /**
     * 医生服务能力
     */
    public List<TeamServiceInfo> docdata;
}
