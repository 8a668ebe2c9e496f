/*
 * Shows the doctor's picture orders as five swipeable tabs. Each page is a
 * PictureOrderCategoryFragment, and the pages differ only by category id, "0" to "4". initView
 * looks up the views and builds the tabs before running the base initView. Later, a TabFragEvent
 * rewrites the matching tab's title to include a list count.
 */
package com.valdeza.ehealth.ui.fragment.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.TabFragEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.widget.PageStateLayout;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PictureOrderTabsFragment extends BaseFragment {
    PageStateLayout stateLayout;
    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;
    CategoryPagerAdapter2 pagerAdapter;
    /**
     * Position i in this list is tab i, and the TabFragEvent handler relies on that to find the
     * tab's TextView.
     */
    ArrayList<Category> categories = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_picture_order);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picturelist;
    }

    @Override
    public com.valdeza.ehealth.ui.presenter.BasePresenter createPresenter() {
        return createOrderPresenter();
    }

    public OrderConsultPresenter createOrderPresenter() {
        return new OrderConsultPresenter();
    }

    @Override
    public void initView() {
        initPageViews();
        setupTabs();
        super.initView();

    }

    private void initPageViews() {
        stateLayout = (PageStateLayout) rootView.findViewById(R.id.mLayout);
         tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
         viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    }

    /**
     * Appends to the field rather than replacing it, so a second call would leave ten entries.
     * Each entry shares the page class and the 10001L value and differs only in title and id.
     */
    public void setupTabs() {
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_wait_handle), String.valueOf(0), PictureOrderCategoryFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_handler), String.valueOf(1), PictureOrderCategoryFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_inquiry), String.valueOf(2), PictureOrderCategoryFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.complete), String.valueOf(3), PictureOrderCategoryFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_cancel), String.valueOf(4), PictureOrderCategoryFragment.class.getName(), 10001L));
        // The child fragment manager keeps the pages nested inside this fragment's lifecycle.
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The offscreen limit equals the page count (5), so every page is created up front and
        // kept alive, and each can load and report its count before it is viewed.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Subscribe
    public void onEvent(TabFragEvent e) {
        // Tabs are matched by title, not id. For example, an event for the first tab's category
        // with listNum 7 sets that tab's title to its name followed by "(7)".
        for (int i = 0; i < categories.size(); i++) {
            // Assumes the strip's first child is a LinearLayout whose children are the tab
            // TextViews, in category order.
            Category p = categories.get(i);
            // show the list count on every tab except the completed and cancelled ones
            if (p.getCateName().equals(e.categor.getCateName()) && !(e.categor.getCateName().equals(ISATApplication.getInstance().getString(R.string.complete)) |
                    e.categor.getCateName().equals(ISATApplication.getInstance().getString(R.string.tv_has_cancel)))) {
                ((TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(i)).setText(p.getCateName() + "(" + e.listNum + ")");
            }
        }
    }
}
