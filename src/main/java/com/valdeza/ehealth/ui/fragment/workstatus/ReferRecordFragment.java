/*
 * Hosts a two-tab pager of referral lists, using the refType from the arguments. Both tabs are
 * ReferListFragment pages built from Category entries, and they differ only in label and in the 1L
 * or 2L value passed to createCategory.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class ReferRecordFragment extends BaseFragment {
    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_refer_record);
    }

    public ReferPresenter buildPresenter() {
        return new ReferPresenter();
    }
    ViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    CategoryPagerAdapter2 pagerAdapter;
    /**
     * Read from the "refType" argument, or 0 if it is missing. Both tabs receive it.
     */
    long refType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            refType = bundle.getLong("refType");
        }
    }

    @Override
    public void onLoadView() {
        initPageViews();
        super.onLoadView();
    }

    private void initPageViews() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        int minTabPadding = DensityUtil.dip2px(getContext(), 20);
        List<Category> categories = new ArrayList<>();
        categories.add(Category.createCategory( "待处理","待处理", ReferListFragment.class.getName(),refType,1L, 0));
        categories.add(Category.createCategory("全部","全部", ReferListFragment.class.getName(),refType,2L, 0));
        // Example: on a 1080px screen where 20dp is 60px and 68dp is 204px, margin = (1080 - 120 -
        // 204) / 2 = 378px of right padding.
        int margin = (ScreenUtil2.getScreenWidth(getContext()) - (minTabPadding*2) - DensityUtil.dip2px(getContext(), 68)) / 2;
        tabStrip.setTabWidth(minTabPadding);
        tabStrip.setRightPadding(margin);
        // Pages are hosted in this fragment's child FragmentManager.
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both tabs alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
    }
   @Override
   public int getLayoutId() {
        return R.layout.fragment_referrecord;
    }
}
