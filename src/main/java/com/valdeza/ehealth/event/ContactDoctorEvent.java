/*
 * Adds nothing to PatientListEvent; only its type differs, which lets handlers tell it apart from
 * a plain patient list.
 */
package com.valdeza.ehealth.event;

/**
 * 随访好友医生：与患者列表同样的联系人列表（PatientListFragment 按分类加载时收到）
 */
public class ContactDoctorEvent extends PatientListEvent {

    public ContactDoctorEvent() {
    }

    public ContactDoctorEvent(@Result int result) {
        super(result);
    }
}
