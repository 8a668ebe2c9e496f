/*
 * Pages through a group's discussion posts. requestData asks the presenter for page pageNo of the
 * category id. The WorkStatus1Event handler either replaces the collected list (refresh) or
 * appends to it (load more), then moves pageNo forward. isRefresh is shared state that tells the
 * handler which case an answer belongs to, so every request path sets it before calling
 * requestData. A WorkStatusEvent 1002 triggers a full refresh.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.WorkStatus1Event;
import com.valdeza.ehealth.event.WorkStatusEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.sign.WorkStatusInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.WorkStatus1Adapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群讨论：帖子分页列表（参数category，id为groupid），点击进入回复详情
 */
public class TeamTalkFragment extends BaseFragment<FragmentPresenter> {

    CommonSwipeRefreshLayout refreshLayout;
    WorkStatus1Adapter adapter;
    LoadMoreAdapter wrapperAdapter;
    Category category;
    /**
     * Set to true by pull-to-refresh, lazyLoad and the 1002 reload, and to false by load-more. It
     * is read when the answer arrives.
     */
    boolean isRefresh = true;
    /**
     * After each successful answer this is one past the page just received. A refresh resets it to
     * 1 and then increments it to 2.
     */
    long pageNo = 1;
    /**
     * Posts collected across all pages so far; the adapter is always given this whole list.
     */
    List<WorkStatusInfo> items = new ArrayList<>();

    @Override
    public FragmentPresenter createPresenter() {
        return new FragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_list;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initView() {
        category = getArguments().getParcelable("category");
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WorkStatus1Adapter(getContext());
        // The wrapper, not the item adapter, is set on the list at 519, so the load-more footer is
        // driven through refreshLayout.
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                requestData();
            }
        });
        refreshLayout.setAdapter(wrapperAdapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // 整行与点赞、回复、分享都进入该话题
                Bundle bundle = new Bundle();
                bundle.putParcelable("list", adapter.getItem(position));
                IntentHelper.startCommonPageWithBundle(getContext(), WorkStatusResponseFragment2.class.getName(), bundle);
            }
        });
    }

    @Override
    public void lazyLoad() {
        isRefresh = true;
        stateViewHelper.showLoading();
        requestData();
    }

    @Override
    public void requestData() {
        // Without a "category" argument, nothing is requested.
        if (category == null) return;
        presenter.loadPage(isRefresh, ISATApplication.getLoginUserId(), category.getId(), pageNo);
    }

    @Subscribe
    public void onEvent(WorkStatus1Event event) {
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                stateViewHelper.showContent();
                if (isRefresh) {
                    // A refresh throws away the earlier pages before the new page is added.
                    items.clear();
                    pageNo = 1;
                }
                // Example: a refresh answer moves pageNo from 1 to 2. The next load-more requests
                // page 2 and leaves pageNo at 3.
                pageNo++;
                // A null page still counts as received, so pageNo advances even when no rows came
                // back.
                if (event.data != null) {
                    items.addAll(event.data);
                }
                adapter.setData(items);
                // showContent was called first. The empty view replaces it only when no posts have
                // been collected at all.
                if (items.size() == 0) {
                    stateViewHelper.showEmpty();
                }
                // The footer's loading state is ended for both refresh and load-more answers.
                refreshLayout.loadMoreComplete();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    /** 话题的回复加载后（WorkStatusEvent 1002）重新加载，回复数随之更新 */
    @Subscribe
    public void onEvent(WorkStatusEvent event) {
        // There is no presenter check here, so a 1002 from any sender reloads this list from the
        // refresh path.
        if (event.eventType == 1002) {
            isRefresh = true;
            requestData();
        }
    }
}
