/*
 * Shows the user's assigned patients, keeping only those whose addStatus is 3, in a
 * pull-to-refresh list. Views are built on lazy load. The list request goes through
 * DistributionPresenter and its reply comes back as a DistributionEvent on the main thread. Only
 * events from this fragment's own presenter change the list, but a reload event from any sender
 * starts a new request. Each successful load posts a TabFragEvent with the kept count. Tapping a
 * row opens PatientDetailActivity with that LineUser.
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
import com.valdeza.ehealth.ui.adapter.LineUserSelectAdapter;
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

public class DistributionFragment3 extends BaseFragment2 implements LineUserSelectAdapter.SelectionListener {
    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter listAdapter;
    /**
     * Number of rows kept after the last successful load, or 0 when none passed the filter.
     */
    int listCount;
    TextView deleteTotalView;
    TextView commitView;


    /**
     * Taken from the "status" argument and replaced by the category's cateType when that parses as
     * a long.
     */
    long status;
    Category category;
    boolean needReload = true;
    long adapterType = 3;
    /**
     * Holds the filtered rows and is the list handed to the adapter, so click positions index into
     * it directly.
     */
    List<LineUser> distributionList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distribution;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getLong("status");
            category = bundle.getParcelable("category");
            if (category != null) {
                String cates = category.getCateType();
                try {
                    // Long.valueOf throws on a null or non-numeric cateType, and the catch keeps
                    // the bundle's status. For example "7" gives 7, while "abc" leaves the earlier
                    // value.
                    status = Long.valueOf(cates);
                } catch (Exception e) {

                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onLazyLoad() {
        initViews();
    }


    private void initViews() {
        // The commit button is looked up in the host activity, not rootView, and is hidden for
        // this page.
        commitView = (TextView) getActivity().findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.GONE);
        deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new LineUserAdapter2(getContext(), adapterType);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        // The LoadMoreAdapter wraps listAdapter and is what the layout displays, while item clicks
        // are still registered on listAdapter itself.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(listAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needReload = true;
                getResources().getString(R.string.tv_finish, 0);
                loadDistribution();
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.autoRefresh();
        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Intent it = new Intent(getContext(),
                        PatientDetailActivity.class);
                Bundle b = new Bundle();
                // The LoadMoreAdapter wrapper is not counted here, so position is used directly as
                // an index into distributionList. The LineUser is put into the bundle as a
                // Serializable under "list".
                b.putSerializable("list", distributionList.get(position));

                it.putExtras(b);
                startActivity(it);
            }
        });
        // Shows the loading state and issues the request once the list and its listeners exist.
        refreshData();
    }

    /**
     * The reply arrives asynchronously as a DistributionEvent handled by onEvent.
     */
    public void loadDistribution() {
        ((DistributionPresenter) presenter).requestAssignList(2);
    }

    @Override
    public void refreshData() {
        loadStateHelper.showLoading();
        loadDistribution();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // This check runs before the presenter check, so a 1002 posted from anywhere triggers a
        // reload.
        if (event.eventType == 1002) {
            needReload = true;
            loadDistribution();
        }
        // Replies meant for other presenters stop here, after any reload has been started.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000: {
                // The list is rebuilt from scratch on each success so that rows from an earlier
                // load do not remain.
                distributionList.clear();
                // 只保留 addStatus 为 3 的用户
                for (int i = 0; i < event.assignList.size(); i++) {
                    if (event.assignList.get(i).getAddStatus() == 3) {
                        distributionList.add(event.assignList.get(i));
                    }
                }
                LineUserAdapter2 userAdapter = (LineUserAdapter2) listAdapter;
                if (distributionList != null && distributionList.size() > 0) {
                    userAdapter.setUsers(distributionList);
                    loadStateHelper.showContent();
                    listCount = distributionList.size();
                } else {
                    listCount = 0;
                    loadStateHelper.showEmpty();
                }

                // Reports the kept count to the tab. For example, 5 users received with 3 having
                // addStatus 3 posts 3.
                EventBus.getDefault().post(new TabFragEvent(category, distributionList != null ? distributionList.size() : 0));
                onDataLoaded();

            }
            break;
            case 1001:
                showError(event);
                break;
        }
    }


    @Override
    public void onSelectionChanged(int count, List<LineUser> vendors) {
    }


}
