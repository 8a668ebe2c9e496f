package com.valdeza.ehealth.ui.fragment.user;

/**
 * 医生主页（参数 drId、type），即 DoctorDetailFragment 所示的页
 */
public class DoctorFragment extends DoctorDetailFragment {
}
