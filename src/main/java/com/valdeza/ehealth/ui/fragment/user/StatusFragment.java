/*
 * Shows every user whose add status is 2, with no arguments or category. initViews sets up the
 * swipe-refresh list and starts the first load through DistributionPresenter.loadUsers(2). The
 * MAIN-thread DistributionEvent handler then filters the reply, fills LineUserAdapter2 and
 * switches between the content and empty states. Replies are accepted only when the event's
 * presenter is this fragment's own, and a 1002 event from any source triggers a reload first.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.activity.PatientDetailActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.LineUserAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment2;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加状态为2的用户列表
 */
public class StatusFragment extends BaseFragment2 {
    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;
    /**
     * Number of rows after the last successful load, or 0 when the filtered list came back empty.
     */
    int totalCount;
    TextView deleteTotalView;
    TextView commitView;
    boolean refreshPending = true;
    /**
     * Add status given to LineUserAdapter2, matching the filter in onEvent and the loadUsers
     * argument.
     */
    long pageStatus = 2;

    /**
     * Filtered rows handed to the adapter; item clicks index into this list by adapter position.
     */
    List<LineUser> users = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Each call builds a new presenter, and onEvent matches replies to it by identity.
     */
    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected void onViewReady() {
        initViews();
    }

    private void initViews() {

        commitView = (TextView) getActivity().findViewById(R.id.tv_top_commit);
        // The commit view belongs to the host activity's layout and is hidden while this list is
        // in use.
        commitView.setVisibility(View.GONE);
        deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new LineUserAdapter2(getContext(), pageStatus);

        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Marks a refresh before requesting the same add status 2 list again.
                refreshPending = true;
                getResources().getString(R.string.tv_finish, 0);
                loadData();
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.initLoadMore();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                Bundle bundle = new Bundle();
                // The row is looked up in users by adapter position, so this list and the adapter
                // must share one order.
                bundle.putSerializable("list", users.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Shows the loading state before the first request; onEvent replaces it with content or
        // empty.
        reload();
    }

    /**
     * Always asks for add status 2; the result arrives later as a DistributionEvent.
     */
    public void loadData() {
        ((DistributionPresenter) presenter).loadUsers(2);
    }

    @Override
    public void reload() {
        loadStateHelper.showLoading();
        loadData();
    }

    /**
     * 列表更新和分配
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // A 1002 event from any presenter reloads this list before the presenter check below.
        if (event.eventType == 1002) {
            refreshPending = true;
            loadData();
        }
        // Replies produced by other fragments' presenters are dropped here.
        if (event.presenter != presenter) {
            return;
        }

        refreshLayout.setRefreshing(false);
        switch (event.eventType) {

            case 1000:
                // 1000 is a successful load; the list is rebuilt keeping only add status 2, e.g.
                // statuses [2,0,2] give two rows.
                users.clear();

                for (int i = 0; i < event.assignList.size(); i++) {
                    if (event.assignList.get(i).getAddStatus() == 2) {
                        LineUser user = event.assignList.get(i);
                        users.add(user);
                    }
                }
                LineUserAdapter2 userAdapter = (LineUserAdapter2) adapter;

                // users is never null; only its size decides between content and empty.
                if (null != users && users.size() > 0) {
                    userAdapter.setUsers(users);
                    loadStateHelper.showContent();
                    totalCount = users.size();
                } else {
                    totalCount = 0;
                    loadStateHelper.showEmpty();
                }

                // Lets the base fragment finish its own post-load handling after the state and
                // count are set.
                onDataLoaded();
                break;
            case 1001:
                handleFailure(event);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distribution;
    }

    @Override
    public String getEmptyTitle() {
        return null;
    }
}
