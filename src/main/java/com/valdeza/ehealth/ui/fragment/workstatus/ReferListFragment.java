/*
 * Lists referral records in a swipe-to-refresh list. The category argument supplies two request
 * filters, and loadData passes them to the ReferPresenter. The answer comes back as a
 * ReferRecordEvent on the event bus, and onEvent turns it into either the empty view or the
 * adapter's rows. Tapping a row hands that record to ReferDetailFragment under the key "list".
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ReferRecordEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ReferRecordAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * One tab of ReferRecordFragment: the referral records of category id (refType) and groupid
 * (1 pending / 2 all); a row opens ReferDetailFragment.
 */
public class ReferListFragment extends BaseFragment {

    CommonSwipeRefreshLayout refreshLayout;
    ReferRecordAdapter adapter;
    /**
     * First request filter, taken from the category id; stays 0 when the fragment has no
     * arguments.
     */
    long refType;
    /**
     * Second request filter, taken from category.groupid; also 0 without arguments.
     */
    long viewScope;

    @Override
    public BasePresenter createPresenter() {
        return new ReferPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments exist, they must hold a "category" parcelable, because the next two
            // lines read it without a null check.
            Category category = bundle.getParcelable("category");
            refType = category.getId();
            viewScope = category.groupid;
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_refer_record);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_list;
    }

    @Override
    public void initView() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReferRecordAdapter();
        refreshLayout.setAdapter(adapter);
        // Pull-to-refresh reloads through the same loadData path as the first load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail page reads the tapped record under the key "list".
                bundle.putParcelable("list", adapter.getItem(position));
                IntentHelper.startCommonPageWithBundle(getContext(), ReferDetailFragment.class.getName(), bundle);
            }
        });
        super.initView();
    }

    @Override
    public void loadData() {
        ((ReferPresenter) presenter).loadReferRecords(refType, viewScope);
    }

    @Subscribe
    public void onEvent(ReferRecordEvent event) {
        // Every subscriber on the bus sees each ReferRecordEvent. Only the fragment whose own
        // presenter sent it reacts, because BasePresenter.postEvent stamps the sender on the
        // event.
        if (event.presenter != presenter) {
            return;
        }
        // The spinner is stopped for both success and failure answers.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // A null list and an empty list both show the empty view. The adapter is not
                // touched in that case, so it keeps its earlier rows.
                if (event.data == null || event.data.size() == 0) {
                    viewStateManager.showEmpty();
                } else {
                    viewStateManager.showContent();
                    adapter.setData(event.data, getContext());
                }
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
