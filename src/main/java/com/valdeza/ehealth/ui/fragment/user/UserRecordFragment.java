/*
 * A title-only page: it shows the hospital record title over the blank layout and reads none of
 * its arguments.
 */
package com.valdeza.ehealth.ui.fragment.user;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 就诊记录（FamilyDetailActivity 健康档案页，参数 familyId、idcard、editable）
 */
public class UserRecordFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.hospital_record);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
