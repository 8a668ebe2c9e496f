/*
 * Supplies only a title and the blank layout for the basic-information page. It reads no arguments
 * and loads no data.
 */
package com.valdeza.ehealth.ui.fragment.record;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 基本信息（FamilyDetailActivity 健康档案页，参数 familyId、idcard、editable）
 */
public class BaseInfoFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.base_info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
