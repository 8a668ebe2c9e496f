/*
 * Payload-free event; the int constructor only forwards a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

public class WorkStatusLuckEvent extends BaseEvent {


    public WorkStatusLuckEvent() {
    }

    public WorkStatusLuckEvent(@Result int result) {
        super(result);
    }


}
