/*
 * Shows a two-tab contact pager: a tab strip over a NoScrollViewPager whose pages come from
 * CategoryPagerAdapter2, one category for PatientListFragment and one for DoctorContactFragment,
 * each given by class name. All wiring happens in initPageViews, which initView calls before the
 * base class's own setup.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.NoOpObserver;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class ContactPagerFragment extends BaseFragment
{
	NoScrollViewPager viewPager;
	PagerSlidingTabStrip1 tabStrip;

	CategoryPagerAdapter2 pagerAdapter;

	@Override
	public BasePresenter createPresenter()
	{
		return newPresenter();
	}

	public NoOpObserver newPresenter()
	{
		return new NoOpObserver();
	}

	@Override
	public void initView()
	{
		initPageViews();
		super.initView();
	}

	private void initPageViews()
	{
		viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
		int margin = 12;
		// The same 12 dp margin becomes the strip's right padding.
		int paddRL = DensityUtil.dip2px(getContext(), margin);
		List<Category> tabList = new ArrayList<>();
		tabList.add(Category.createCategory("患者", "患者", PatientListFragment.class.getName()));
		tabList.add(Category.createCategory("医生", "医生", DoctorContactFragment.class.getName()));
		// Tab width is the screen width less dip2px of 12*3 + 44 + 12*2 = 104 dp, split between
		// the two tabs; e.g. if dip2px(104) gives 312 px on a 1080 px screen, each tab gets (1080
		// - 312) / 2 = 384 px.
		int tabWidth = ScreenUtil2.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), margin * 3 + 44 +12*2);
		tabWidth = tabWidth / 2;
		tabStrip.setTabWidth(tabWidth);
		tabStrip.setRightPadding(paddRL);
		// The child fragment manager ties the page fragments to this fragment rather than to the
		// activity.
		pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), tabList);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// With only two pages, a limit of 2 keeps both pages alive when switching tabs.
		viewPager.setOffscreenPageLimit(2);
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_addresslist;
	}
}
