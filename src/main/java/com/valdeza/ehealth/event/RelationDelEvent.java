/*
 * Group batch-delete result carrying the groupId string, null until assigned.
 */
package com.valdeza.ehealth.event;

/**
 * 批量删组
 */
public class RelationDelEvent extends BaseEvent {

    public RelationDelEvent() {
    }

    public RelationDelEvent(@Result int result) {
        super(result);
    }

    public String groupId;
}
