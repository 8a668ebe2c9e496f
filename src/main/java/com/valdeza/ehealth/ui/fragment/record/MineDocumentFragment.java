/*
 * Supplies only a title and the blank layout for the personal health-document page. It reads no
 * arguments and loads no data.
 */
package com.valdeza.ehealth.ui.fragment.record;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 我的健康档案（FamilyDetailActivity 健康档案页，参数 familyId、idcard、editable）
 */
public class MineDocumentFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.mine_health_document);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
