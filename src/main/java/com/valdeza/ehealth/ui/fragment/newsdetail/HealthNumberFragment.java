/*
 * Title-only page: the health_number string as its title over the shared blank layout, with no
 * request made and no arguments read.
 */
package com.valdeza.ehealth.ui.fragment.newsdetail;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 健康号（医生尚无健康号时的首页入口；没有列出健康号的接口，只有标题）
 */
public class HealthNumberFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.health_number);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
