package com.valdeza.ehealth.ui.fragment.contact;

/**
 * 添加医生（会话列表 tv_add，参数 groupType）：同 AddContactFragment
 */
public class AddDoctorFragment extends AddContactFragment {
}
