/*
 * Event that adds no members to BaseEvent, so only its type tells it apart.
 */
package com.valdeza.ehealth.event;

public class RecordsDeleteEvent extends BaseEvent {

}
