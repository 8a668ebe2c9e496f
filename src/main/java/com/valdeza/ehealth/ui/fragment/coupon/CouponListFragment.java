/*
 * Shows a list bound to a CouponAdapter built from the "category" argument's cateType. The empty
 * state is set right away.
 */
package com.valdeza.ehealth.ui.fragment.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.CouponAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;

/**
 * 优惠券（参数 category，cateType 为使用状态）；代码中没有加载它的请求，列表为空
 */
public class CouponListFragment extends BaseFragment<BasePresenter> {

    @Override
    public String getTitle() {
        return getString(R.string.coupon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void initViews() {
        // Needs arguments holding "category"; a missing one fails on the next uses.
        Category category = getArguments().getParcelable("category");
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // cateType is a string parsed as a long. For example "2" gives 2, while a non-numeric
        // value throws NumberFormatException.
        recyclerView.setAdapter(new CouponAdapter(Long.parseLong(category.getCateType())));
        stateViewHelper.showEmpty();
        // Calling super keeps the setupViews and onLoadView chain of BaseFragment running.
        super.initViews();
    }
}
