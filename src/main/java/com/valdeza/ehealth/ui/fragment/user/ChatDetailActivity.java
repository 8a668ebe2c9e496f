/*
 * A title-only page: it shows the chat detail title over the blank layout, with no views, data or
 * events.
 */
package com.valdeza.ehealth.ui.fragment.user;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 邀请患者（由ISatCommonActivity按类名打开，故为Fragment）；代码只给出名字：仅标题页
 */
public class ChatDetailActivity extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.chat_detail_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
