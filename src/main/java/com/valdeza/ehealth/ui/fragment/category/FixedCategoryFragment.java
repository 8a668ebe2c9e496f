/*
 * Shows a blank layout titled with the name of the Category passed as "category".
 */
package com.valdeza.ehealth.ui.fragment.category;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;

/**
 * 固定分类（id 3）的页（参数 category）
 */
public class FixedCategoryFragment extends BaseFragment<BasePresenter> {

    @Override
    public String getTitle() {
        // Needs arguments holding "category". It is read from onCreateView's refreshTitle, so it
        // must be set before the page is shown.
        return ((Category) getArguments().getParcelable("category")).getCateName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
