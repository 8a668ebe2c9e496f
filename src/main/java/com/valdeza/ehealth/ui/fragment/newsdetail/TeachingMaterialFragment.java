/*
 * Title-only page with the teaching_materials title over the shared blank layout; no argument is
 * read, including account.
 */
package com.valdeza.ehealth.ui.fragment.newsdetail;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 教材（首页入口；从聊天打开时带参数account。没有列出文章的接口，只有标题）
 */
public class TeachingMaterialFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.teaching_materials);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
