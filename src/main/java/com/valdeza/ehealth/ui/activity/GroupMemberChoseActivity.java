/*
 * Lets the user pick contacts from a patient tab and a doctor tab, either to share a card into a
 * chat or to add members to a group. With an account extra the commit button is hidden and each
 * page gets chose=false plus the account; without it the commit button calls submitSelection on
 * the visible page. Pages answer through EventBus: ImShareEvent and RelationAddEvent are handled
 * only when their presenter belongs to one of this activity's pages, which hides that page's
 * loading before the toast, finish or card forwarding.
 */
package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.TabPagerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.DoctorContactFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientListFragment;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人（患者、医生两页）：有account时点联系人把名片分享到该聊天；
 * 否则（groupType、groupId）多选后加入该群
 */
public class GroupMemberChoseActivity extends BaseActivity {

    ViewPager viewPager;
    /**
     * Filled by newPage in the same order as the pager's tabs, so viewPager.getCurrentItem indexes
     * it directly.
     */
    List<BaseFragment> pages = new ArrayList<>();
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_chose);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        account = getIntent().getStringExtra("account");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_home_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(R.string.chose_contact);
        TextView commitView = (TextView) findViewById(R.id.tv_top_commit);
        // In share mode (account set) the page acts on a tap, so only group-add mode shows the
        // commit button.
        commitView.setVisibility(account == null ? View.VISIBLE : View.GONE);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on tab order: index 0 is the patient page and 1 the doctor page.
                pages.get(viewPager.getCurrentItem()).submitSelection();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addFragment(newPage(new PatientListFragment(), getString(R.string.patient)), getString(R.string.patient));
        pagerAdapter.addFragment(newPage(new DoctorContactFragment(), getString(R.string.doctor)), getString(R.string.doctor));
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    /**
     * 页面读取chose、groupType、groupId及category（cateType决定加载的列表，account为分享对象）
     */
    private BaseFragment newPage(BaseFragment page, String cateType) {
        // Copies all incoming extras so pages also see groupType and groupId, then adds chose and
        // category; with no extras it starts from an empty Bundle.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        args.putBoolean("chose", account == null);
        // The tab title serves as both category name and cateType, with the page's class name and
        // groupType defaulting to 0; e.g. the doctor page gets the doctor string twice and
        // DoctorContactFragment's name.
        args.putParcelable("category", Category.createCategory(cateType, cateType, page.getClass().getName(),
                getIntent().getLongExtra("groupType", 0), account));
        page.setArguments(args);
        pages.add(page);
        return page;
    }

    private boolean fromPage(BaseEvent event) {
        for (BaseFragment page : pages) {
            // Matches by presenter identity, so events from presenters outside these pages are
            // ignored.
            if (event.presenter == page.presenter) {
                // Only the page that sent the event has its loading hidden.
                page.hideLoading();
                return true;
            }
        }
        return false;
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (!fromPage(event)) return;
        switch (event.eventType) {
            // The 1000 branch takes the success path, 1001 shows the error, and any other type is
            // ignored.
            case 1000:
                // 聊天页收到CardItem后发出名片消息（userAction 101）
                if (event.imShare != null && event.imShare.getCardObj() != null) {
                    EventBus.getDefault().post(event.imShare.getCardObj());
                }
                ToastUtil.showWithIcon(this, R.string.send_success, R.drawable.ic_recharge_success);
                // RESULT_OK tells the caller the card was sent before this activity closes.
                setResult(RESULT_OK);
                finish();
                break;
            case 1001:
                // A failure shows the error message and keeps the activity open.
                com.valdeza.lib.util.ToastUtil.show(this, IntentHelper.getErrorMessage(this, event));
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (!fromPage(event)) return;
        switch (event.eventType) {
            case 1000:
                // After adding members the activity closes without setting a result.
                com.valdeza.lib.util.ToastUtil.show(this, R.string.op_success);
                finish();
                break;
            case 1001:
                com.valdeza.lib.util.ToastUtil.show(this, IntentHelper.getErrorMessage(this, event));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
