/*
 * Loads the organisation's plan types through PlanPresenter and shows one tab per built category
 * in a NoScrollViewPager. loadData sends the request with the stored org id. The PlanTypeEvent for
 * this presenter then builds the pager adapter and ties the tab strip to it. A failure goes to
 * handleError.
 */
package com.valdeza.ehealth.ui.fragment.healthplan;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.PlanTypeEvent;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.PlanPresenter;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;

import org.greenrobot.eventbus.Subscribe;

/**
 * 健康计划：按机构的计划类型分标签（首个为推荐），每个标签是plan.CategoryListFragment
 */
public class HealthPlanFragment extends BaseFragment<PlanPresenter> {

    /**
     * Kept from loadData so that buildCategories gets the same org the request used.
     */
    long orgId;

    @Override
    public String getTitle() {
        return getString(R.string.health_plan);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_plan;
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    @Override
    public void loadData() {
        // Read again on every load, including a retry.
        orgId = SettingsStore.getInstance().getOrgId();
        presenter.loadPlanTypes(orgId);
    }

    @Subscribe
    public void onEvent(PlanTypeEvent event) {
        // Events from other pages' presenters are ignored.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                NoScrollViewPager viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
                // Each success builds a new adapter, so a reload replaces all the tabs.
                viewPager.setAdapter(new CategoryPagerAdapter2(getChildFragmentManager(),
                        presenter.buildCategories(event.dataList, orgId)));
                ((PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout)).setViewPager(viewPager);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
