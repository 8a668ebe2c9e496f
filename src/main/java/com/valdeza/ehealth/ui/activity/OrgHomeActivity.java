package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.news.OrgInfo;
import com.valdeza.ehealth.ui.adapter.OrgPagerAdapter;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;

/**
 * 机构主页（extra orgId），OrgPagerAdapter 的首页、简介、服务、资讯标签，打开 tabPosition 页
 */
public class OrgHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_home);
        OrgInfo orgInfo = new OrgInfo();
        orgInfo.orgId = getIntent().getLongExtra("orgId", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        OrgPagerAdapter adapter = new OrgPagerAdapter(getSupportFragmentManager(), orgInfo);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        ((PagerSlidingTabStrip1) findViewById(R.id.tab_layout)).setViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("tabPosition", 0));
    }
}
