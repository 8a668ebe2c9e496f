package com.valdeza.ehealth.ui.fragment.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.SignListEvent;
import com.valdeza.ehealth.event.SignOpEvent;
import com.valdeza.ehealth.event.TodoTaskEvent;
import com.valdeza.ehealth.model.entity.TaskInfo;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.model.param.SignOpRequest;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.presenter.SignPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.SignListAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.widget.badgeview.Badge;
import com.valdeza.ehealth.ui.widget.badgeview.QBadgeView;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignFragment extends BaseFragment implements View.OnClickListener {

    TextView homeSignView;
    TextView managerView;
    TextView dateView;
    TextView teamView;

    CommonSwipeRefreshLayout refreshLayout;
    SignListAdapter adapter;

    /**
     * True when the next load starts from the first page and false for a load-more. It is set
     * before each loadSignList call and read by showError to choose between a load-more failure
     * footer and a toast.
     */
    boolean refreshing = true;

    @Override
    public BasePresenter createPresenter() {
        return createSignPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.home_doctor_sign);
    }


    public SignPresenter createSignPresenter() {
        return new SignPresenter();
    }

    @Override
    public void initView() {
        homeSignView = (TextView) rootView.findViewById(R.id.tv_home_sign);
        managerView = (TextView) rootView.findViewById(R.id.tv_sign_manager);
        dateView = (TextView) rootView.findViewById(R.id.tv_sign_date);
        teamView = (TextView) rootView.findViewById(R.id.tv_sign_team);
        teamView.setOnClickListener(this);
        homeSignView.setOnClickListener(this);
        managerView.setOnClickListener(this);
        dateView.setOnClickListener(this);


        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter = new SignListAdapter();
        // The recycler gets the wrapper so the refresh layout can show a load-more footer, while
        // items are read and set through adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadSignList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                loadSignList();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The same SignInfo feeds whichever branch matches the clicked child view.
                SignInfo signInfo = adapter.getItem(position);
                Bundle bundle = new Bundle();
                if (view.getId() == R.id.tv_cancel) {
                    showCancelDialog(signInfo);
                } else if (view.getId() == R.id.tv_confirm) {

                    // Confirm goes straight to the presenter behind a progress dialog, which the
                    // SignOpEvent handler dismisses. The call differs from cancel only in the
                    // third argument, 1 here against -1.
                    showProgressDialog();
                    ((SignPresenter) presenter).operateSign(signInfo.signId, 1L, 1L, "");

                } else if (view.getId() == R.id.tv_msg) {
                    // Opens a one-to-one chat with the client. The user id is converted to a
                    // string and passed both as the identify extra and as userId.
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    intent.putExtra("identify", signInfo.userId + "");
                    intent.putExtra("username", signInfo.clientName);
                    intent.putExtra("userId",signInfo.userId + "");
                    intent.putExtra("photo", signInfo.photoUrl);
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", 0);
                    intent.putExtra("sysType", 0);
                    startActivity(intent);
                } else {
                    // Any other click, including one on the row itself, opens the detail page with
                    // authority set to true.
                    bundle.putParcelable("signInfo", signInfo);
                    bundle.putBoolean("authority", true);
                    IntentHelper.startCommonPageWithBundle(getContext(), SignDetailFragment.class.getName(), bundle);
                }
            }
        });
        // The base setup runs after every view and listener above is in place.
        super.initView();
    }

    @Override
    public void loadData() {
        // The first load always starts from the first page and shows the loading state before the
        // request is made.
        refreshing = true;
        viewStateManager.showLoading();
        loadSignList();
    }

    @Override
    public void onResume() {
        super.onResume();
        DistributionPresenter presenter = new DistributionPresenter();
        presenter.loadTodoTasks();
    }

    /**
     * Asks the presenter for a page of signs using the current refreshing flag, the logged-in user
     * id and the fixed arguments 7, null and 0.
     */
    private void loadSignList() {
        ((SignPresenter) presenter).loadSignList(refreshing, 7, null, ISATApplication.getLoginUserId(), 0);
    }

    /**
     * Only the right button sends the cancel operation, with -1 as the third argument where
     * confirm sends 1. No progress dialog is shown for it.
     */
    public void showCancelDialog(final SignInfo signInfo) {

        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setContent(getString(R.string.cancel_family_sign_tip), null);

        dialog.setLeftButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, and the outcome arrives as a
                // SignOpEvent.
                dialog.dismiss();

                ((SignPresenter) presenter).operateSign(signInfo.signId, 1L, -1L, "");
            }
        });
    }


    /**
     * Each header entry opens its own page by fragment class name, and other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_sign:
                IntentHelper.startCommonPage(getContext(), HomeSignFragment.class.getName());
                break;
            case R.id.tv_sign_manager:
                IntentHelper.startCommonPage(getContext(), SignManagerFragment.class.getName());
                break;
            case R.id.tv_sign_date:
                IntentHelper.startCommonPage(getContext(), SignDateFragment.class.getName());
                break;
            case R.id.tv_sign_team:
                IntentHelper.startCommonPage(getContext(), SignTeamFragment.class.getName());
                break;
        }
    }

    /**
     * Event type 1002 forces a first-page reload whichever presenter sent it. It then meets the
     * presenter check, and the switch has no case for it.
     */
    @Subscribe
    public void onEvent(SignListEvent event) {
        if (event.eventType == 1002) {
            refreshing = true;
            loadSignList();
        }

        // From here on, results of list requests made by other presenters are ignored, so they
        // never replace this list.
        if (event.presenter != presenter) {
            return;
        }
        // Stops the pull-to-refresh spinner on both success and failure.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {

            case 1000:
                showSignList(event.dataList, event.end);
                break;
            case 1001:
                onLoadFailed(event, true);
                break;

        }
    }


    @Subscribe
    public void onEvent(SignOpEvent event) {
        // Runs for results from any presenter, so the list also reloads after operations started
        // elsewhere. The reload starts again from the first page.
        dismissProgressDialog();
        refreshing = true;
        loadSignList();
        switch (event.eventType) {

            // On success the returned request is applied through this fragment's presenter and the
            // list is redrawn.
            case 1000:
                SignOpRequest request = event.request;
                if (request != null) {
                    ((SignPresenter) presenter).applySignOp(event.request);
                    adapter.notifyDataSetChanged();
                }

                break;
            case 1001:
                // Only failures from this fragment's own presenter are reported, so a failed
                // operation started elsewhere shows no error here.
                if (event.presenter != presenter) {
                    return;
                }
                onRequestFailed(event);
                break;

        }
    }


    @Override
    public void showError(String msg) {
        // A failed load-more marks the footer as failed instead of showing a toast, while a failed
        // first-page load shows the message.
        if (!refreshing) {
            refreshLayout.loadMoreFailed();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    /**
     * An empty list shows the empty state and does not touch the adapter. end decides whether the
     * footer reports no more pages or stays ready for the next load-more.
     */
    public void showSignList(List<SignInfo> dataList, boolean end) {

        if (dataList.size() == 0) {
            viewStateManager.showEmpty();
        } else {
            viewStateManager.showContent();
            adapter.setData(dataList);
        }
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }

    }


    @Subscribe
    public void onEvent(TodoTaskEvent event) {
        // Only successful results are read. Key 1 sets the badge on the manager entry and key 2
        // the badge on the date entry, and other keys are skipped.
        if (event.eventType == 1000) {
            List<TaskInfo> dataList = event.dataList;
            for (int i = 0; i < dataList.size(); i++) {
                TaskInfo info = dataList.get(i);
                if (info.key == 1) {
                    setBadgeCount(managerView, info.num);
                } else if (info.key == 2) {
                    setBadgeCount(dateView, info.num);
                }

            }
        }
    }

    /**
     * A positive count binds a new red badge with empty text and stores it in the view's tag. Zero
     * or less hides the badge stored in the tag, if there is one. For example, counts of 3 and
     * then 0 show the badge and then hide it.
     */
    public void setBadgeCount(TextView view, int count) {
        if (count > 0) {
            view.setTag(new QBadgeView(getContext()).bindTarget(view).setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red)).setGravityOffset(20.0F, 16.0F, true).setBadgePadding(4.0F, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false).setBadgeText(""));
        } else {
            Badge badge = (Badge) view.getTag();
            if (badge != null) {
                badge.hide(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign;
    }

}
