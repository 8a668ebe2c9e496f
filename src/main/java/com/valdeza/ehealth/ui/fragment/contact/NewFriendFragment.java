package com.valdeza.ehealth.ui.fragment.contact;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 新朋友（代码只给出名字：标题页）
 */
public class NewFriendFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return "新朋友";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
