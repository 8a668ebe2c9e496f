/*
 * Lets the user pick favorite users and push to them in one send. The list comes from
 * DistributionPresenter.requestFavList with listId, and the reply arrives as a FavListsEvent on
 * the main thread. The adapter reports each selection change to onSelectionChanged, which stores
 * the picked users and relabels the commit button with their count. Tapping commit sends every
 * selected userId, but a second tap within two seconds only shows a toast. A select-all button
 * toggles the adapter's checked map, and a successful send closes the page.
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注用户选择推送
 */

public class FocusUserSelectFragment extends BaseFragment implements FocusUserAdapter.OnFocusSelectListener {


    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;
    /**
     * Null until the first successful load assigns it, so the select-all handler returns early
     * before then.
     */
    FocusUserAdapter focusAdapter;

    /**
     * Size of the last loaded list, which also sets the range the select-all loop marks.
     */
    int userCount;


    String account;
    LinearLayout topLayout;
    TextView commitView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavListsEvent event) {
        // Runs before the presenter check, so a 1002 from any sender resets selection mode and
        // reloads.
        if (event.eventType == 1002) {
            needReload = true;
            selectAllFlag = true;
            loadFavorites();
        }
        if (event.presenter != presenter) {
            return;
        }

        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000: {
                List<FocusUser> list = event.userList;
                focusAdapter = (FocusUserAdapter) adapter;
                focusAdapter.setUsers(list);
                if (list != null && list.size() > 0) {
                    loadStateHelper.showContent();
                    userCount = list.size();
                    // Select-all is shown only when there are users to pick.
                    selectAllView.setVisibility(View.VISIBLE);
                    if (focusAdapter.getCheckedMap() != null && focusAdapter.getCheckedMap().size() > 0) {
                        // The finish label counts the adapter's selected users.
                        String labelValue = getResources().getString(R.string.tv_finish, focusAdapter.getSelectedUsers().size());
                        commitView.setText(labelValue);
                    }
                } else {
                    userCount = 0;
                    loadStateHelper.showEmpty();
                    // On an empty or null result the finish label resets to 0.
                    String labelValue = getResources().getString(R.string.tv_finish, 0);
                    commitView.setText(labelValue);
                    // Only a non-null empty list hides select-all, so a null list leaves its
                    // visibility unchanged.
                    if (list != null && list.size() == 0) {
                        selectAllView.setVisibility(View.GONE);
                    }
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
                // A successful send closes the selection page.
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
                loadFavorites();
                break;
            case 1001:
                showError(event);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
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
                // A category argument replaces the default listId used by loadFavorites.
                listId = cateCopy.id;
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.focus_mine_number, userCount);
    }//关注列表

    boolean needReload = true;
    long listId = 1000100105;


    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }


    @Override
    public void initViews() {
        commitView = (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        selectAllView = (TextView) rootView.findViewById(R.id.tv_total_choice);
        TextView historyWatch = (TextView) rootView.findViewById(R.id.tv_history_watch);
        // Before any load userCount is 0, so the label starts at 0.
        String labelValue = getResources().getString(R.string.tv_finish, userCount);//总数
        commitView.setText(labelValue);

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap is ignored, and onMoreClick is not reached, so the
                // throttle time stays unchanged.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    // 两次点击间隔过短时只提示
                    if (onMoreClick(v)) {
                        com.valdeza.lib.util.ToastUtil.showRes(getContext(), R.string.tv_click_number);
                        return;
                    }
                    // The presenter takes user ids as strings, so each selected userId is
                    // converted.
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        list.add(String.valueOf(selectedUsers.get(i).userId));
                    }
                    ((DistributionPresenter) presenter).sendToUsers(list);
                }

            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusAdapter == null) {
                    return;
                }
                if (selectAllFlag) {
                    // Select mode: with userCount 3 this puts 0, 1 and 2 as true, flags the
                    // adapter as all checked, and flips to clear mode.
                    for (int i = 0; i < userCount; i++) {
                        focusAdapter.getCheckedMap().put(i, true);
                    }
                    focusAdapter.setCheckAll(true);
                    focusAdapter.notifyDataSetChanged();
                    selectAllFlag = false;
                } else {

                    // Clear mode: unchecks the same positions, empties the adapter's selected
                    // list, resets the label to 0 and flips back to select mode.
                    for (int i = 0; i < userCount; i++) {
                        focusAdapter.getCheckedMap().put(i, false);
                    }

                    focusAdapter.notifyDataSetChanged();
                    focusAdapter.getSelectedList().clear();
                    selectAllFlag = true;
                    String labelValue = getResources().getString(R.string.tv_finish, 0);
                    commitView.setText(labelValue);
                }
            }
        });
        topLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FocusUserAdapter(getContext(), this);
        ((FocusUserAdapter) adapter).actionText = R.string.tv_push;
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needReload = true;
                // A refresh resets selection mode, drops prior picks and zeroes the label before
                // loading.
                selectAllFlag = true;
                if (focusAdapter != null) {
                    focusAdapter.getSelectedList().clear();
                }
                String labelValue = getResources().getString(R.string.tv_finish, 0);//总数
                commitView.setText(labelValue);
                loadFavorites();//加载最爱
            }
        });


        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                int clickId = view.getId();
                FocusUser list = ((FocusUserAdapter) adapter).getItem(position);
                Bundle bundle;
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
        refreshLayout.autoRefresh();
        super.initViews();
    }

    @Override
    public void refreshData() {
        loadStateHelper.showLoading();
        loadFavorites();//加载最爱
    }

    public void loadFavorites() {
        ((DistributionPresenter) presenter).requestFavList(1014102L, listId);
    }

    /**
     * Holds the adapter's list reference from the last selection callback, which the commit
     * handler reads.
     */
    List<FocusUser> selectedUsers = new ArrayList<>();


    @Override
    public void onSelectionChanged(int count, List<FocusUser> users) {
        // The label uses the adapter's count, so 2 picked users gives tv_finish with 2.
        selectedUsers = users;
        String labelValue = getResources().getString(R.string.tv_finish, count);//总数
        commitView.setText(labelValue);
    }

    boolean selectAllFlag = true;
    TextView selectAllView;

    /**
     * Being static, the last click time is shared by every instance of this class.
     */
    private static long lastClickTime;
    private long clickIntervalMs = 2000;

    /**
     * Returns true when less than clickIntervalMs has passed since the last call and always
     * records the current time. The first call compares against 0 and returns false.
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
