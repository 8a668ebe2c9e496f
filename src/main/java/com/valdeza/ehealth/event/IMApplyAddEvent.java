/*
 * Outcome of a friend request, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 申请添加好友
 */
public class IMApplyAddEvent extends BaseEvent {

    public IMApplyAddEvent() {
    }

    public IMApplyAddEvent(@Result int result) {
        super(result);
    }
}
