package com.valdeza.ehealth.event;

/**
 * 随访好友医生
 */
public class ContactDoctorEvent extends BaseEvent {

    public ContactDoctorEvent() {
    }

    public ContactDoctorEvent(@Result int result) {
        super(result);
    }
}
