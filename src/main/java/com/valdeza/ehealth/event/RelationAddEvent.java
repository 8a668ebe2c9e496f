/*
 * Event with no payload; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

public class RelationAddEvent extends BaseEvent {

    public RelationAddEvent() {
    }

    public RelationAddEvent(@Result int result) {
        super(result);
    }
}
