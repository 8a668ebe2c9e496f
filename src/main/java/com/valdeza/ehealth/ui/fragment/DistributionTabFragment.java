package com.valdeza.ehealth.ui.fragment;

import android.support.v4.view.ViewPager;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;

import java.util.ArrayList;

/**
 * 分配：待添加、添加中、已添加（参数 categories、title，见 IntentHelper.openDistributionList）
 */
public class DistributionTabFragment extends BaseFragment {
    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;
    CategoryPagerAdapter2 pagerAdapter;
    ArrayList<Category> categories;

    @Override
    public String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distribution_tab;
    }

    @Override
    public void initView() {
        categories = getArguments().getParcelableArrayList("categories");
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }
}
