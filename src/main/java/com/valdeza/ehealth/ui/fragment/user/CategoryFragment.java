/*
 * Shows, for one category given in the arguments, the users whose add status is 2. The users are
 * loaded through a DistributionPresenter, and the results come back as DistributionEvent posts on
 * the EventBus. onCreate reads the status and category first, then onViewReady builds the
 * swipe-refresh list and starts the first load. onEvent filters the reply, fills LineUserAdapter2,
 * switches between the content and empty states, and posts a TabFragEvent with the category and
 * the row count. Replies are matched by presenter identity, because StatusFragment and
 * DistributionFragment2 subscribe to the same event type.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.event.TabFragEvent;
import com.valdeza.ehealth.model.entity.Category;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按分类显示添加状态为2的用户列表
 */
public class CategoryFragment extends BaseFragment2 {

    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;
    /**
     * Number of rows after the last successful load, or 0 when the filtered list came back empty.
     */
    int totalCount;
    TextView deleteTotalView;
    TextView commitView;
    /**
     * Starts from the "status" argument and is replaced by the category's cateType when that
     * parses as a number; e.g. cateType "3" gives 3.
     */
    long status;
    /**
     * 列表所属分类
     */
    Category category;

    /**
     * Set true before each pull-to-refresh load and on every 1002 event.
     */
    boolean refreshPending = true;
    /**
     * Add status given to LineUserAdapter2; the filter in onEvent and the loadUsers call use the
     * same value 2.
     */
    long pageStatus = 2;
    /**
     * Filtered rows handed to the adapter; item clicks index into this list with the adapter
     * position, so both must keep the same order.
     */
    List<LineUser> users = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Each call builds a new presenter; onEvent compares event.presenter with the field by
     * identity, not equality.
     */
    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    /**
     * 从参数读取状态和分类
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them status stays 0 and category stays null, so the
        // TabFragEvent later carries a null category.
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getLong("status");
            category = bundle.getParcelable("category");
            if (category != null) {
                String cateType = category.getCateType();
                try {
                    // Long.valueOf throws NumberFormatException for a null or non-numeric
                    // cateType, and the catch then keeps the argument value.
                    status = Long.valueOf(cateType);
                } catch (Exception e) {
                    // cateType 不是数字时保留原状态
                }
            }
        }
    }

    @Override
    protected void onViewReady() {
        initViews();
    }


    private void initViews() {
        // The commit view belongs to the host activity's layout, so getActivity() must already be
        // attached here; it is hidden while this list is in use.
        commitView = (TextView) getActivity().findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.GONE);
        deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new LineUserAdapter2(getContext(), pageStatus);

        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        // The load-more wrapper is what the refresh layout displays, while the click listener
        // below is set on the inner adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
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
                bundle.putSerializable("list", users.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Shows the loading state before the first request; the content or empty state replaces it
        // in onEvent.
        reload();
    }

    /**
     * Always asks for add status 2, whatever status or category hold; the result arrives later as
     * a DistributionEvent.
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
        // A 1002 event reloads every subscribed list before the presenter check, so a 1002 from
        // any presenter refreshes this one too.
        if (event.eventType == 1002) {
            refreshPending = true;
            loadData();
        }
        // Replies produced by other fragments' presenters are dropped, so one fragment's load
        // never overwrites another's rows.
        if (event.presenter != presenter) {
            return;
        }

        // Stops the refresh spinner for both success and failure replies.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {

            case 1000:
                // 1000 is a successful load; the list is rebuilt from scratch keeping only add
                // status 2, e.g. statuses [0,2,1,2] give two rows.
                users.clear();

                for (int i = 0; i < event.assignList.size(); i++) {
                    if (event.assignList.get(i).getAddStatus() == 2) {
                        LineUser user = event.assignList.get(i);
                        users.add(user);
                    }
                }
                LineUserAdapter2 userAdapter = (LineUserAdapter2) adapter;

                if (null != users && users.size() > 0) {
                    userAdapter.setUsers(users);
                    loadStateHelper.showContent();
                    totalCount = users.size();
                } else {
                    totalCount = 0;
                    loadStateHelper.showEmpty();
                }
                // 通知所属分类的标签更新用户数量
                EventBus.getDefault().post(new TabFragEvent(category, users != null ? users.size() : 0));
                // Lets the base fragment finish its own post-load handling after the state and
                // count are set.
                onDataLoaded();
                break;
            case 1001:
                // Failure display is left to the base fragment's handleFailure.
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
