/*
 * Title-only page showing the order_title string over the shared blank layout, with no request and
 * no arguments.
 */
package com.valdeza.ehealth.ui.fragment.order;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 订单（ChatTabActivity 第四页，未显示）：标题页
 */
public class OrderFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.order_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
