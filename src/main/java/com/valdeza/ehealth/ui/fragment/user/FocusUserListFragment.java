/*
 * Lists the users this account focuses on, loaded through DistributionPresenter.requestFocusList,
 * with the reply arriving as a FavListsEvent on the main thread. The top bar hides select-all. It
 * shows an add button that opens FocusAddFragment and a commit button that opens
 * FocusUserSelectFragment. A row's tv_add button pushes to that one user, and any other row click
 * opens PatientReportDetailFragment. A successful push closes the page. A successful relation
 * change broadcasts reload events to other lists and reloads this one. Reloads can come from
 * swipe, refreshData or a 1002 event.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.FavListsEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.FocusUser;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.FocusUserAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientReportDetailFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注列表
 */

public class FocusUserListFragment extends BaseFragment implements FocusUserAdapter.OnFocusSelectListener {


    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter listAdapter;
    /**
     * Stays null until the first successful list event casts listAdapter into it, which is why the
     * refresh listener checks for null.
     */
    FocusUserAdapter focusAdapter;

    /**
     * Size of the last loaded list, shown in getTitle, and 0 after an empty or null result.
     */
    int userCount;


    String account;
    LinearLayout topLayout;
    TextView commitView;//推送按钮
    TextView selectAllView;//全选或全部取消


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavListsEvent event) {
        // Handled before the presenter check, so a 1002 from any sender reloads the list and
        // resets the select-all flag.
        if (event.eventType == 1002) {
            needReload = true;
            selectAllFlag = true;
            loadFocusList();
        }
        if (event.presenter != presenter) {
            return;
        }

        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000: {
                List<FocusUser> list = event.userList;
                focusAdapter = (FocusUserAdapter) listAdapter;
                // The adapter receives the list even when it is null or empty, and the empty state
                // is then chosen below.
                focusAdapter.setUsers(list);
                if (list != null && list.size() > 0) {
                    loadStateHelper.showContent();
                    userCount = list.size();
                    if (focusAdapter.getCheckedMap() != null && focusAdapter.getCheckedMap().size() > 0) {
                        // Marks in pendingPositions every index below the checked map's size that
                        // the map has no key for.
                        for (int i = 0; i < focusAdapter.getCheckedMap().size(); i++) {
                            if (!focusAdapter.getCheckedMap().containsKey(i)) {
                                pendingPositions.put(i, true);
                            }
                        }
                    }
                } else {
                    userCount = 0;
                    loadStateHelper.showEmpty();
                }
                onDataLoaded();
            }
            break;
            case 1001:
                showError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // 发送成功
                ToastUtil.showWithIcon(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                // After a successful push the page closes itself.
                closePage();
                break;
            case 1001:
                com.valdeza.lib.util.ToastUtil.showMessage(getContext(), IntentHelper.getErrorMessage(getContext(), event));
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // 关注事件返回
        switch (event.eventType) {
            case 1000:
                // 绑定成功
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                com.valdeza.lib.util.ToastUtil.showRes(getContext(), R.string.op_success);
                needReload = true;
                loadFocusList();
                break;
            case 1001:
                showError(event);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list1;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Category cateCopy = bundle.getParcelable("category");
            if (cateCopy != null) {
                this.account = cateCopy.account;
                // A category argument replaces the default listId and sets the account.
                listId = cateCopy.id;
            }
        }
    }

    @Override
    public String getTitle() {
        // Reads userCount at call time, so before any load the title shows 0.
        return getString(R.string.focus_mine_number, userCount);
    }//关注列表

    boolean needReload = true;
    long listId = 1000100105;


    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }


    @Override
    public void initViews() {
        // The commit button is looked up in rootView here, and its label comes from tv_add_total.
        commitView = (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        selectAllView = (TextView) rootView.findViewById(R.id.tv_total_choice);
        selectAllView.setVisibility(View.GONE);//隐藏全选
        TextView addView = (TextView) rootView.findViewById(R.id.tv_history_watch);//添加按钮
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startCommonPage(getContext(), FocusAddFragment.class.getName());
            }
        });
        String labelValue = getResources().getString(R.string.tv_add_total);
        commitView.setText(labelValue);

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulk pushing happens on the selection page that this button opens.
                IntentHelper.startCommonPage(getContext(), FocusUserSelectFragment.class.getName());
            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this as the listener routes the adapter's selection changes to
        // onSelectionChanged.
        listAdapter = new FocusUserAdapter(getContext(), this);
        ((FocusUserAdapter) listAdapter).actionText = R.string.tv_push;
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(listAdapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needReload = true;
                selectAllFlag = true;
                if (focusAdapter != null) {
                    // Old picks are cleared before a reload so they do not carry over to the new
                    // rows.
                    focusAdapter.getSelectedList().clear();
                }
                loadFocusList();
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);
        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                int clickId = view.getId();
                FocusUser list = ((FocusUserAdapter) listAdapter).getItem(position);
                Bundle bundle;
                // tv_add sends a push to this single user. Every other click opens that user's
                // report detail by userId.
                if (clickId == R.id.tv_add) {
                    List<String> targets = new ArrayList<>();
                    targets.add(String.valueOf(list.userId));
                    ((DistributionPresenter) presenter).sendToUsers(targets);//文本推送
                } else {
                    bundle = new Bundle();
                    bundle.putLong("userId", list.userId);
                    IntentHelper.startCommonPageWithBundle(getContext(), PatientReportDetailFragment.class.getName(), bundle);
                }
            }
        });
        // autoRefresh is called after the adapter and listeners are attached, and super.initViews
        // runs last.
        refreshLayout.autoRefresh();
        super.initViews();
    }

    @Override
    public void refreshData() {
        loadStateHelper.showLoading();
        loadFocusList();//加载关注列表
    }

    public void loadFocusList() {
        ((DistributionPresenter) presenter).requestFocusList();
    }

    /**
     * Replaced by the adapter's list reference on each selection change.
     */
    List<FocusUser> selectedUsers = new ArrayList<>();

    @Override
    public void onSelectionChanged(int count, List<FocusUser> users) {
        selectedUsers = users;
    }

    boolean selectAllFlag = true;


    /**
     * Keyed by adapter position.
     */
    private HashMap<Integer, Boolean> pendingPositions = new HashMap<>();
    /**
     * Being static, the last click time is shared by every instance of this class.
     */
    private static long lastClickTime;
    private long clickIntervalMs = 2000;

    /**
     * Returns true when this call comes within clickIntervalMs of the previous one. The stored
     * time is updated either way, so taps at 1000 and 2500 ms return true because 1500 < 2000. The
     * first call compares against 0 and returns false.
     */
    public boolean onMoreClick(View view) {
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < clickIntervalMs) {
            isDoubleClick = true;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
