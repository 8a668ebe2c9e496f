/*
 * Builds a swipeable set of tab pages from its arguments. In onCreate it reads title, signInfo,
 * performance and categories, and in initView it picks the pager adapter from performance. It then
 * ties the tab strip to the pager. Child pages live in the child fragment manager.
 */
package com.valdeza.ehealth.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.adapter.SignPagerAdapter;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;

import java.util.ArrayList;

/**
 * Tab page: with "performance" the plan pages of "signInfo" (SignPagerAdapter), otherwise one
 * page per entry of "categories" (CategoryPagerAdapter2); "title" is the page title.
 */
public class TabPagerFragment extends BaseFragment {

    /**
     * The page title from the arguments, returned by getTitle().
     */
    String title;
    SignInfo signInfo;
    /**
     * Chooses the plan pages of signInfo over the category pages.
     */
    boolean performance;
    ArrayList<Category> categories;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: no title, performance false and
        // categories null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            signInfo = bundle.getParcelable("signInfo");
            performance = bundle.getBoolean("performance");
            categories = bundle.getParcelableArrayList("categories");
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_pager;
    }

    @Override
    public void initView() {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        PagerSlidingTabStrip1 tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        PagerAdapter adapter = performance ? new SignPagerAdapter(getChildFragmentManager(), signInfo)
                : new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every tab page alive. With 3 categories the limit
        // is 3, so none of them is dropped and made again while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabStrip.setViewPager(viewPager);
        super.initView();
    }
}
