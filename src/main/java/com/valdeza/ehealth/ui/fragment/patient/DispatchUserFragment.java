package com.valdeza.ehealth.ui.fragment.patient;

/**
 * 搜索分配给我的患者（userList由DoctorDispatchActivity传入）
 */
public class DispatchUserFragment extends ContactSelectFragment2 {
}
