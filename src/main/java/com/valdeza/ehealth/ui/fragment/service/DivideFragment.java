/*
 * Shows a titled blank page for the divide desk, with no views or data loading of its own.
 */
package com.valdeza.ehealth.ui.fragment.service;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 分歧台（首页入口，只有标题）
 */
public class DivideFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.divide_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
