/*
 * Builds a four-tab pager of consultation order lists, where each page is a
 * ConsultOrderListFragment2 described by a Category. initView first binds the state layout, tab
 * strip and pager. loadTabs then fills categories, attaches CategoryPagerAdapter2, sizes the tabs
 * and links the strip to the pager.
 */
package com.valdeza.ehealth.ui.fragment.consult;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.TabFragEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.widget.PageStateLayout;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PictureOrderTabFragment extends BaseFragment {

    PageStateLayout stateLayout;

    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;

    CategoryPagerAdapter2 pagerAdapter;

    /**
     * Tab descriptions in display order; loadTabs appends to this list without clearing it, so a
     * second call would add duplicate tabs.
     */
    ArrayList<Category> categories = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitle() {
        return this.getString(R.string.tv_picture_order);
    }

    public OrderConsultPresenter newPresenter() {
        return new OrderConsultPresenter();
    }


    @Override
    public void initView() {
        // Views are bound first because loadTabs uses viewPager and tabStrip.
        initPageViews();
        loadTabs();
        super.initView();
    }

    private void initPageViews(){
        stateLayout = (PageStateLayout) rootView.findViewById(R.id.mLayout);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    }

    public void loadTabs() {
        // Each tab is 24 dp wide, converted to pixels for the current screen density.
        int tabWidth = DensityUtil.dp2px(getContext(), 24);
        // The tab values 1, 30 and 33 match the order statuses PictureConsultDetailFragment
        // labels, and the fourth tab uses 3. All four tabs use the same fragment class and the
        // number 10001.
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_wait_service), String.valueOf(1), ConsultOrderListFragment2.class.getName(), 10001));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_service), String.valueOf(30), ConsultOrderListFragment2.class.getName(), 10001));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_complete), String.valueOf(33), ConsultOrderListFragment2.class.getName(), 10001));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_total), String.valueOf(3), ConsultOrderListFragment2.class.getName(), 10001));
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);

        // padding = (screen width − (4·tabWidth + dp2px(24))) / 2. At density 1, tabWidth is 24, so
        // 120 px of tabs on a 360 px screen gives 120 px padding.
        int padding = (ScreenUtil2.getScreenWidth(getContext()) - (tabWidth * 4 + DensityUtil.dp2px(getContext(), 12 * 2))) / 2;
        // Width and padding are set before setViewPager links the strip to the pager.
        tabStrip.setTabWidth(tabWidth);
        tabStrip.setRightPadding(padding);
        tabStrip.setViewPager(viewPager);
        // With the limit equal to the page count, all four list fragments stay alive once created,
        // so each keeps its loaded orders while off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }


    @Override
    public int getLayoutId() {
        // The layout must contain mLayout, tab_layout and viewpager, which initPageViews looks up.
        return R.layout.activity_picturelist;
    }

    @Subscribe
    public void onEvent(TabFragEvent event) {
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);

        }
    }
}
