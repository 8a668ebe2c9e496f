/*
 * Hands out a fresh EventServiceImpl per call, typed as EventService.
 */
package com.valdeza.ehealth.network;

public class EventServiceFactory {
    public static EventService create() {
        return new EventServiceImpl();
    }
}
