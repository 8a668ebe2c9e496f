/*
 * Builds a four-tab pager for the team-work screen: three tabs backed by InviteAnswerTabFragment
 * and a last tab backed by TeamWorkFragment. setupTabs runs from initView before the base initView
 * and passes the category list to CategoryPagerAdapter2, which creates the page fragments through
 * the child fragment manager. Unlike the other screens here, this fragment takes its title from a
 * string resource.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class TeamWorkFragment2 extends BaseFragment {
    CategoryPagerAdapter2 pagerAdapter;
    NoScrollViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_teamwork);
    }

    public FragmentPresenter createPresenter() {
        return new FragmentPresenter();
    }


    @Override
    public void initView() {
        setupTabs();
        super.initView();
    }


    private void setupTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        // Converts 24 dp to pixels for the current screen; at a density of 3 this gives 72 px,
        // which becomes the tab width.
        int width = DensityUtil.dp2px(getContext(), 24.0F);
        List<Category> categories = new ArrayList<>();
        categories.add(Category.createCategory("邀请回答", "邀请回答", InviteAnswerTabFragment.class.getName()));
        categories.add(Category.createCategory("推荐回答", "推荐回答", InviteAnswerTabFragment.class.getName()));
        categories.add(Category.createCategory("社群动态", "社群动态", InviteAnswerTabFragment.class.getName()));
        categories.add(Category.createCategory("我的社群", "我的社群", TeamWorkFragment.class.getName()));

        int tabRightPadding = (ScreenUtil2.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), width * 4 + 68)) / 2;
        tabStrip.setTabWidth(width);
        tabStrip.setTabPaddingLeftRight(36);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Keeps two pages on each side of the current page alive. From the first tab, pages 0 to 2
        // are kept and the fourth tab is outside the limit.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_teamwork;
    }
}
