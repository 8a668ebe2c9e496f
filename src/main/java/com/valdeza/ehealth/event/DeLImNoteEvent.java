/*
 * Outcome of deleting a group-send record, with no fields beyond BaseEvent.
 */
package com.valdeza.ehealth.event;

/**
 * 删除群发记录
 */
public class DeLImNoteEvent extends BaseEvent {

    public DeLImNoteEvent() {
    }

    public DeLImNoteEvent(@Result int result) {
        super(result);
    }
}
