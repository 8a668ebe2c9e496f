/*
 * Title-only page with the chat_settings title over the shared blank layout; the identify argument
 * is not read here.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 聊天设置（ChatTabActivity 菜单，参数 identify = 用户id）
 */
public class ChatSettingsFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.chat_settings);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
