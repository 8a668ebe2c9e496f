/*
 * Event with no payload that can only be built with a result code.
 */
package com.valdeza.ehealth.event;

public class SendWxEvent extends BaseEvent {


    public SendWxEvent(@Result int result) {
        super(result);
    }
}
