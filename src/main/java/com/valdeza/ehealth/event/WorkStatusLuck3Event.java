/*
 * Payload-free event; the int constructor only forwards a result code to BaseEvent.
 */
package com.valdeza.ehealth.event;

public class WorkStatusLuck3Event extends BaseEvent {


    public WorkStatusLuck3Event() {
    }

    public WorkStatusLuck3Event(@Result int result) {
        super(result);
    }


}
