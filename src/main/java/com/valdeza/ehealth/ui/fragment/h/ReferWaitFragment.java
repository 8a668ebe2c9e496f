/*
 * Shows one paged, swipe-refreshable list of warning items for the category in its arguments, and
 * opens WarningHandleFragment when an item is tapped. Pull-to-refresh, load-more and onReload each
 * set isRefresh and call loadPage, which asks WarningPresenter for page pageIndex of the list for
 * groupId and the current user. The reply arrives later as a WaringListEvent. onEvent then
 * replaces or extends handleItems according to isRefresh and advances pageIndex. isRefresh,
 * pageIndex and handleItems are the state shared between the request side and the reply side.
 */
package com.valdeza.ehealth.ui.fragment.h;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.WaringListEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.WarningPresenter;
import com.valdeza.ehealth.ui.adapter.HealthHouseWarningAdapter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ReferWaitFragment extends BaseFragment {
    CommonSwipeRefreshLayout refreshLayout;
    Category category;
    long groupId;
    long categoryId;
    HealthHouseWarningAdapter adapter;
    LoadMoreAdapter loadMoreAdapter;
    /**
     * Read when the reply arrives, not when the request is sent, so it must still describe the
     * pending request. When true, a non-empty reply replaces the list instead of extending it.
     */
    boolean isRefresh = true;
    /**
     * Number of the next page to request. After a successful non-empty reply it is one past the
     * last page received.
     */
    private int pageIndex = 1;
    boolean canLoadMore = true;
    /**
     * Accumulates every loaded item, and the same list is handed to the adapter after each
     * non-empty page.
     */
    ArrayList<WaringListItem.HandleListBean> handleItems = new ArrayList<>();

    @Override
    public BasePresenter newPresenter() {
        return createWarningPresenter();
    }

    public WarningPresenter createWarningPresenter() {
        return new WarningPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * 子类实现，设置布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_referwait;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argu = getArguments();
        if (argu != null) {
            category = argu.getParcelable("category");
            // Arguments, when present, must contain a category. groupId, not categoryId, is the
            // value loadPage sends.
            categoryId = category.getId();
            groupId = Long.valueOf(category.groupid);
        }
    }

    @Override
    public void initView() {
        initPageViews();
        super.initView();
    }

    private void initPageViews() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HealthHouseWarningAdapter();
        // The load-more wrapper is the adapter actually attached to the list, so positions
        // reported by clicks include its header rows.
        loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadPage();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Subtracting the header count turns the wrapped position into an index into the
                // inner adapter. For example, position 3 with one header reads item 2.
                WaringListItem.HandleListBean item = adapter.getBean(position -
                        loadMoreAdapter.getHeaderCount());
                Bundle bundle = new Bundle();
                // WarningHandleFragment reads this item back under the same key "list" in its
                // onCreate.
                bundle.putParcelable("list", item);

                IntentHelper.startCommonPageWithBundle(getContext(), WarningHandleFragment
                        .class.getName(), bundle);
            }
        });
    }

    @Override
    public void onReload() {
        isRefresh = true;
        // Shows the loading state before the refresh request. The reply handler then switches to
        // content or to the empty state.
        stateView.showLoading();
        loadPage();
    }

    private void loadPage() {
        ((WarningPresenter) presenter).queryWarningList(isRefresh, groupId, SettingsStore.getInstance().getUserId(),
                pageIndex);
    }

    @Subscribe
    public void onEvent(WaringListEvent event) {
        // Type 1002 is what WarningHandleFragment posts after a successful submission. It triggers
        // a refresh before the presenter check, so a receiving instance reloads whether or not the
        // event carries its own presenter.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadPage();
        }
        // Only replies from this fragment's own presenter are handled, so one instance does not
        // consume another instance's list.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // An empty response leaves pageIndex and handleItems unchanged. It shows the empty
                // state only on a refresh, so an empty next page keeps the loaded items.
                if (event.data.getHandleList().size() == 0) {
                    if (isRefresh) stateView.showEmpty();
                } else {
                    stateView.showContent();
                    if (isRefresh) {
                        handleItems.clear();
                        // A refresh restarts at page 1, and the increment below makes it 2, so the
                        // next load-more asks for page 2. Each further non-empty page adds one.
                        pageIndex = 1;
                    }
                    pageIndex++;
                    if (event.data.getHandleList() != null && event.data.getHandleList().size() >
                            0) {
                        handleItems.addAll(event.data.getHandleList());
                        adapter.setData(handleItems, getContext());
                    }
                }
                // Ends the load-more state after both empty and non-empty successes. Errors go to
                // handleError instead.
                refreshLayout.loadComplete();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
