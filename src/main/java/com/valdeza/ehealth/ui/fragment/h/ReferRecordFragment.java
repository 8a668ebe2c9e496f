/*
 * Builds a tab page of three ReferWaitFragment pages, labelled pending (待处理), completed (已完成) and
 * all (全部). The pages differ only in the value 1, 2 or 0 passed after refType into each Category.
 * onCreate reads refType from the arguments. initPageViews then creates the categories, sizes the
 * tab strip and binds both the pager and the strip to one CategoryPagerAdapter2.
 */
package com.valdeza.ehealth.ui.fragment.h;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.WarningPresenter;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class ReferRecordFragment extends BaseFragment {
    ViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    CategoryPagerAdapter2 pagerAdapter;
    /**
     * Stays 0 unless the arguments carry refType, and getLong also returns 0 for a missing key.
     * The same value goes into all three categories.
     */
    long refType;

    @Override
    public BasePresenter newPresenter() {
        return createWarningPresenter();
    }

    public WarningPresenter createWarningPresenter() {
        return new WarningPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_health_house);
    }

    /**
     * 子类实现，设置布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_referrecord;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argu = getArguments();
        if (argu != null) {
            refType = argu.getLong("refType");
        }
    }

    @Override
    public void initView() {
        initPageViews();
        super.initView();
    }

    private void initPageViews() {
        // The cast requires the view with id viewpager to be a NoScrollViewPager, though it is
        // stored through the plain ViewPager type.
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);

        int width = DensityUtil.dp2px(getContext(), 20);
        List<Category> categories = new ArrayList<>();
        categories.add(Category.createCategory("待处理", "待处理",
                ReferWaitFragment.class.getName(), refType, 1L, 0));
        categories.add(Category.createCategory("已完成", "已完成",
                ReferWaitFragment.class.getName(), refType, 2L, 0));
        categories.add(Category.createCategory("全部", "全部", ReferWaitFragment.class.getName(),
                refType, 0L, 0));

        // width already holds pixels, so only the 102dp spacing is converted here. At density 3,
        // width is 60, so 60 * 3 + dp2px(102) = 486px, and on a 1080px screen the padding is
        // (1080 - 486) / 2 = 297px.
        int needWidth = width * 3 + DensityUtil.dp2px(getContext(), 102);
        int padding = (ScreenUtil2.getScreenWidth(getContext()) - needWidth) / 2;
        // Each tab gets the same 20dp width counted three times in needWidth, and the leftover
        // half of the screen width becomes the strip's right padding.
        tabStrip.setTabWidth(width);
        tabStrip.setRightPadding(padding);

        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // recreate a ReferWaitFragment or drop its loaded list.
        viewPager.setOffscreenPageLimit(2);
    }
}
