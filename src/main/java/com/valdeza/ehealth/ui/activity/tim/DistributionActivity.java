/*
 * Lets the user pick users across three tabs and send them in one request. initTabs builds a
 * CategoryPagerAdapter over three Category entries, each naming a fragment class and sharing
 * defaultId. DistributionFragment2 reports picks back through onSelectionChanged, which keeps the
 * list and updates the count on the send button. Tapping send turns the selected users into a list
 * of ids for DistributionPresenter.addRelations, with a two-second guard against repeat taps. A
 * successful RelationAddEvent from this presenter posts a type 1002 event, clears the selection,
 * rebuilds the tabs and resets the count to 0.
 */
package com.valdeza.ehealth.ui.activity.tim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Distribution1Event;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.activity.BaseActivity;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter;
import com.valdeza.ehealth.ui.fragment.user.DistributionFragment2;
import com.valdeza.ehealth.ui.fragment.user.HasUserFragment;
import com.valdeza.ehealth.ui.fragment.user.StatusFragment;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil2;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistributionActivity extends BaseActivity implements DistributionFragment2.OnFragmentInteractionListener {

    Toolbar toolbar;
    ViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    CategoryPagerAdapter pagerAdapter;
    ArrayList<Category> categories;
    DistributionPresenter presenter;
    private TextView commitView;
    private int selectedCount;
    /**
     * Passed as the id of all three tab categories.
     */
    long defaultId = 1;
    /**
     * Starts empty and is replaced by the fragment's list in onSelectionChanged. On success,
     * clear() empties whatever list object it holds at that time.
     */
    List<LineUser> selectedUsers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution);
        EventBus.getDefault().register(this);
        getIntent();
        presenter = new DistributionPresenter();
        initToolbar();
        initTabs();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView titleView = (TextView) findViewById(R.id.tv_center_title);
        titleView.setText(R.string.tv_distribution);

        commitView = (TextView) findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        // tv_send is a format string; the selected count is inserted, starting at 0.
        commitView.setText(getString(R.string.tv_send, 0));
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no selection. A tap that onMoreClick flags as too soon only
                // shows a toast and sends nothing.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    if (onMoreClick(v)) {
                        ToastUtil.showResource(DistributionActivity.this, R.string.tv_click_number);
                        return;
                    }
                    List<Long> ids = new ArrayList<Long>();
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        ids.add(selectedUsers.get(i).getUserId());
                    }
                    presenter.addRelations(ids, 1);
                }

            }
        });
    }

    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) findViewById(R.id.tab_layout);
        // Tabs are 26 dp wide, and lr is half of the width left after three tabs and 68 dp (20 * 3
        // + 8), used as right padding. For example, with dip2px giving 78 for 26 dp and 204 for 68
        // dp on a 1080-pixel screen, lr = (1080 − 234 − 204) / 2 = 321.
        int width = DensityUtil.dip2px(this, 26);

        // Builds a fresh list and adapter on each call. The success handler calls this again to
        // reset every tab.
        categories = new ArrayList<>();
        int lr = (ScreenUtil2.getScreenWidth(this) - width * 3 - DensityUtil.dip2px(this, 20 * 3 + 8)) / 2;
        tabStrip.setTabWidth(width);
        tabStrip.setRightPadding(lr);
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_add_wait), "distribution", DistributionFragment2.class.getName(), defaultId));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_add_on), "distribution1", StatusFragment.class.getName(), defaultId));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_add_has), "distribution2", HasUserFragment.class.getName(), defaultId));
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by DistributionFragment2 through the listener interface. It keeps a reference to the
     * fragment's own list rather than copying it.
     */
    @Override
    public void onSelectionChanged(int number, List<LineUser> selectedUsers) {
        this.selectedCount = number;
        this.selectedUsers = selectedUsers;
        commitView.setVisibility(View.VISIBLE);
        commitView.setText(getString(R.string.tv_send, number));
    }

    /**
     * Not filtered by presenter. Type 1000 only dismisses loading; 1001 also shows the error as a
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Distribution1Event event) {
        switch (event.eventType) {
            case 1000:
                dismissLoading();
                break;
            case 1001:
                dismissLoading();
                String errorMsg = IntentHelper.getErrorMessage(this, event);
                ToastUtil.show(ISATApplication.getInstance(), errorMsg);
                break;
        }
    }

    /**
     * Only this activity's presenter counts. On success, the new type 1002 event goes out to other
     * subscribers before the selection is cleared and the tabs are rebuilt. Other types are
     * ignored.
     */
    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                dismissLoading();
                EventBus.getDefault().post(new RelationAddEvent(1002));
                ToastUtil.showResource(this, R.string.op_success);
                selectedUsers.clear();
                initTabs();
                commitView.setText(getString(R.string.tv_send, 0));
                break;
            case 1001:
                dismissLoading();
                break;
        }
    }

    /**
     * Static, so it is shared by all instances and survives recreating the activity; clickInterval
     * is kept per instance.
     */
    private static long lastClickTime = 0;
    private long clickInterval = 2000;

    // true when clicked again within the interval
    public boolean onMoreClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        boolean ret = timeD < clickInterval;
        // Every call resets the time, even a rejected one. With taps at 0, 1500 and 3000 ms, the
        // second and third are both rejected because each comes 1500 ms after the one before.
        lastClickTime = System.currentTimeMillis();
        return ret;
    }
}
