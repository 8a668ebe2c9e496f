/*
 * Carries only a result code for a group member update.
 */
package com.valdeza.ehealth.event;

/**
 * 修改群成员
 */
public class RelationUpdateEvent extends BaseEvent {

    public RelationUpdateEvent() {
    }

    public RelationUpdateEvent(@Result int result) {
        super(result);
    }
}
