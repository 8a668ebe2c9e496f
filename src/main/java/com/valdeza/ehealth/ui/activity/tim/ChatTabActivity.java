/*
 * Shows one user's records in tabs. onCreate reads the long userId extra, binds the toolbar, pager
 * and tab strip, then shows loading and asks ImRelationPresenter for that user's relation. The
 * answer arrives as an ImRelationEvent, and only events carrying this activity's own presenter are
 * handled. Success sets the title to the user's name and builds a HealthRecordPagerAdapter2 from
 * the returned user info and relation id. Failure shows the error and closes the screen. The
 * menu's commit item opens ChatSettingsFragment for this user.
 */
package com.valdeza.ehealth.ui.activity.tim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ImRelationEvent;
import com.valdeza.ehealth.ui.activity.BaseActivity;
import com.valdeza.ehealth.ui.adapter.HealthRecordPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.patient.ChatSettingsFragment;
import com.valdeza.ehealth.ui.presenter.ImRelationPresenter;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatTabActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    HealthRecordPagerAdapter2 pagerAdapter;
    Toolbar toolbar;
    long userId;
    ImRelationPresenter presenter;
    TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        EventBus.getDefault().register(this);
        // Falls back to 0 when the extra is missing; that 0 is still passed to loadRelation.
        userId = getIntent().getLongExtra("userId", 0);
        presenter = new ImRelationPresenter();
        initView();
        loadData();
    }

    private void loadData() {
        showLoading();
        presenter.loadRelation(userId);
    }

    private void initView() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_userinfo);
        toolbar.setOnMenuItemClickListener(this);
    }


    @Subscribe
    public void onEvent(ImRelationEvent event) {
        // Events posted for any other presenter are skipped, so another open instance's results do
        // not reach this screen.
        if (event.presenter != presenter) return;
        dismissLoading();
        switch (event.eventType) {
            case 1000:
                titleView.setText(event.userInfo.getName());
                pagerAdapter = new HealthRecordPagerAdapter2(getSupportFragmentManager(), event.userInfo, event.relId);
                viewPager.setAdapter(pagerAdapter);
                // Starts on the second tab, index 1. An offscreen limit of 3 keeps up to three
                // pages on each side of the current one alive.
                viewPager.setCurrentItem(1);
                viewPager.setOffscreenPageLimit(3);
                tabStrip.setViewPager(viewPager);
                break;
            case 1001:
                ToastUtil.show(this, IntentHelper.getErrorMessage(this, event));
                finish();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false for every item. The navigation icon is handled by its own listener in
        // initView.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_commit) {
            Bundle bundle = new Bundle();
            // The user id is passed as a decimal string under "identify"; for example, 42 becomes
            // "42".
            bundle.putString("identify", String.valueOf(userId));
            IntentHelper.startCommonPageWithBundle(this, ChatSettingsFragment.class.getName(), bundle);
        }
        return false;
    }
}
