/*
 * Event carrying a TeamWork1Info list in data; the int constructor forwards a result code to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.work.TeamWork1Info;

import java.util.List;

/**
 * 团队成员工作情况
 */
public class TeamWork1Event extends BaseEvent {

    public TeamWork1Event() {
    }

    public TeamWork1Event(@Result int result) {
        super(result);
    }

    /**
     * 团队成员工作情况
     */
    public List<TeamWork1Info> data;
}
