/*
 * Title-only page: it shows the message_center string as its title over the shared blank layout
 * and loads nothing.
 */
package com.valdeza.ehealth.ui.fragment.message;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 消息（首页消息图标与会话列表的搜索入口，只有标题）
 */
public class MessageFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.message_center);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
