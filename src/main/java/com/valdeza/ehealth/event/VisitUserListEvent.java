/*
 * Carries only a result code for follow-up users.
 */
package com.valdeza.ehealth.event;

/**
 * 随访用户
 */
public class VisitUserListEvent extends BaseEvent {

    public VisitUserListEvent() {
    }

    public VisitUserListEvent(@Result int result) {
        super(result);
    }
}
