/*
 * Event carrying one TeamWorkInfo1 in data; the int constructor hands a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.work.TeamWorkInfo1;

/**
 * 团队成员工作情况
 */
public class TeamPerson1Event extends BaseEvent {

    public TeamPerson1Event() {
    }

    public TeamPerson1Event(@Result int result) {
        super(result);
    }

    /**
     * 团队成员工作情况
     */
    public TeamWorkInfo1 data;
}
