/*
 * Shows a blank layout titled with home_doctor_sign; this page reads none of its arguments.
 */
package com.valdeza.ehealth.ui.fragment.doctor;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 家庭医生签约（FamilyDetailActivity 健康档案页，参数 familyId、idcard、editable）
 */
public class HomeDoctorSignFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.home_doctor_sign);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
