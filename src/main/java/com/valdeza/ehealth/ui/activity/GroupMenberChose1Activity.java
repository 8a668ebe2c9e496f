/*
 * Shares one item into chat groups the user picks. A GroupListFragment2 shows the groups; the
 * commit button collects its selected group ids and sends one shareToIm call per group through a
 * single GroupPresenter. Results return as ImShareEvent: each success counts pending down and the
 * activity finishes after the last one, while a failure hides the loading and shows the error.
 */
package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.fragment.patient.GroupListFragment2;
import com.valdeza.ehealth.ui.presenter.GroupPresenter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 站内分享：选择群聊（extras groupType、type、share、newsId），把文章（type 2）或帖子（106）分享到所选群
 */
public class GroupMenberChose1Activity extends BaseActivity {

    GroupListFragment2 groupFragment;
    GroupPresenter presenter = new GroupPresenter();
    /**
     * Number of share calls still unanswered in the current batch.
     */
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_menber_chose);
        EventBus.getDefault().register(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_home_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(R.string.w7_chose_group);
        findViewById(R.id.tv_top_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        groupFragment = new GroupListFragment2();
        Bundle args = new Bundle();
        // Without a groupType extra the list uses 3; the category's name is the title string and
        // its type is share.
        args.putParcelable("category", Category.createCategory(getString(R.string.w7_chose_group), "share",
                GroupListFragment2.class.getName(), getIntent().getLongExtra("groupType", 3)));
        groupFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, groupFragment).commit();
    }

    /** 分享类型：文章100，其余为对话框的type（帖子106） */
    public long getShareType() {
        int type = getIntent().getIntExtra("type", 0);
        // Maps type 2 to share type 100 and passes any other value through; e.g. 106 stays 106 and
        // a missing extra gives 0.
        return type == 2 ? 100 : type;
    }

    void share() {
        List<String> groupIds = groupFragment.getGroupIds();
        if (groupIds.size() == 0) {
            ToastUtil.show(this, R.string.w7_please_chose_group);
            return;
        }
        showLoading();
        // Set before the loop so every reply in this batch counts against the full total; e.g. 3
        // groups need 3 successes.
        pending = groupIds.size();
        long newsId = getIntent().getLongExtra("newsId", 0);
        // Each group gets its own request with the same newsId and share type.
        for (String groupId : groupIds) {
            presenter.shareToIm(newsId, getShareType(), groupId);
        }
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        // Only events from this activity's own presenter are handled.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // Each success decrements pending and only the one that brings it to 0 closes the
                // loading and finishes; e.g. with 3 groups the first two successes return early.
                if (--pending > 0) return;
                hideLoading();
                ToastUtil.show(this, R.string.share_success);
                finish();
                break;
            case 1001:
                // A failure leaves pending unchanged; tapping commit again starts a new batch with
                // pending reset to the new group count.
                hideLoading();
                ToastUtil.show(this, IntentHelper.getErrorMessage(this, event));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The presenter is created with the activity and ended here along with it.
        presenter.onDestroy();
        super.onDestroy();
    }
}
