/*
 * Event carrying a TeamWorkInfo list in data; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.sign.TeamWorkInfo;

import java.util.List;

/**
 * 团队成员工作情况
 */
public class TeamWorkEvent extends BaseEvent {

    public TeamWorkEvent() {
    }

    public TeamWorkEvent(@Result int result) {
        super(result);
    }

    /**
     * 团队成员工作情况
     */
    public List<TeamWorkInfo> data;
}
