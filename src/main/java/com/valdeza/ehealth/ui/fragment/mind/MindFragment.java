/*
 * Title-only page that shows the mind_title string over the shared blank layout, and no data is
 * requested.
 */
package com.valdeza.ehealth.ui.fragment.mind;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 脑力风暴（首页入口，只有标题）
 */
public class MindFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.mind_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
