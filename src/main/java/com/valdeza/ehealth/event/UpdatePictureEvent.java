/*
 * Empty class; unlike the other events here it does not extend BaseEvent.
 */
package com.valdeza.ehealth.event;

public class UpdatePictureEvent {

}
