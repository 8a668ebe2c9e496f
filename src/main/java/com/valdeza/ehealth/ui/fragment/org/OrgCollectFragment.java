package com.valdeza.ehealth.ui.fragment.org;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;

/**
 * 我的收藏的机构页（参数 category：cateType collect、account）；代码中没有加载它的请求
 */
public class OrgCollectFragment extends BaseFragment<BasePresenter> {

    @Override
    public String getTitle() {
        return getString(R.string.org);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    public void initViews() {
        stateViewHelper.showEmpty();
        super.initViews();
    }
}
