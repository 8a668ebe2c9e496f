/*
 * Shows one name, taken from the "username" argument, both as the page title and in the name
 * label. With no arguments both stay null, and the "userid" argument is never read.
 */
package com.valdeza.ehealth.ui.fragment.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 聊天对象资料（参数userid、username；页面只显示username）
 */
public class ProfileFragment extends BaseFragment {

    String username;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            username = args.getString("username");
        }
    }

    @Override
    public String getTitle() {
        return username;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.tv_name)).setText(username);
    }
}
