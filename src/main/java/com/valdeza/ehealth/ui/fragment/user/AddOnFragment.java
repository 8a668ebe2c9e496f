/*
 * Shows, in a swipe-to-refresh list, the users assigned to the doctor that this tab keeps by add
 * status. loadData asks DistributionPresenter for the assign list of the category's type. The
 * answer comes back as a DistributionEvent, and onEvent filters it through keep into the shared
 * users list before handing that list to the adapter. Subclasses change the tab by overriding
 * keep, createAdapter, setUsers and onUserClick. The click listener maps adapter positions into
 * users, so the adapter must receive exactly that list in that order.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.activity.PatientDetailActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.LineUserAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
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
 * 添加中：分配给我的患者中添加状态为2的（DistributionTabFragment 标签页，参数 category）
 */
public class AddOnFragment extends BaseFragment {
    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;
    Category category;
    /**
     * Holds the filtered rows of the latest successful load; it is cleared and refilled on each
     * 1000 event and indexed by click position.
     */
    List<LineUser> users = new ArrayList<>();

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return new DistributionPresenter();
    }

    /** The add statuses this tab keeps. */
    public boolean keep(int addStatus) {
        // The base tab keeps status 2 only; AddHasFragment narrows to 3 and AddWaitFragment to 0
        // or 1.
        return addStatus == 2;
    }

    public BaseRecyclerAdapter createAdapter() {
        // Called once from initView, after category has been read, so category.id is available
        // here.
        return new LineUserAdapter2(getContext(), category.id);
    }

    public void setUsers(List<LineUser> users) {
        ((LineUserAdapter2) adapter).setUsers(users);
    }

    /** Row tap: the patient's detail page. */
    public void onUserClick(View v, LineUser user) {
        Intent intent = new Intent(getContext(), PatientDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initView() {
        // Precondition: the arguments hold a "category" Parcelable; createAdapter and loadData
        // dereference it, so without it they throw.
        category = getArguments().getParcelable("category");
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The item click listener is set on the inner adapter below, not on the LoadMoreAdapter
        // wrapper.
        refreshLayout.setAdapter(new LoadMoreAdapter(adapter, refreshLayout));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                onUserClick(v, users.get(position));
            }
        });
        stateViewHelper.showLoading();
    }

    @Override
    public void loadData() {
        ((DistributionPresenter) presenter).loadAssignList(Integer.parseInt(category.getCateType()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // Type 1002 reloads before the presenter check, so a 1002 event from any presenter makes
        // every open tab request again.
        if (event.eventType == 1002) {
            loadData();
        }
        if (event.presenter != presenter) {
            return;
        }
        // Any other event of this presenter ends the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                users.clear();
                // Example: statuses [0, 2, 3, 2] keep two users in this tab, one in AddHasFragment
                // and one in AddWaitFragment.
                for (LineUser user : event.assignList) {
                    if (keep(user.getAddStatus())) {
                        users.add(user);
                    }
                }
                setUsers(users);
                // An empty result after filtering shows the empty state, even when the server
                // returned users of other statuses.
                if (users.size() > 0) {
                    stateViewHelper.showContent();
                } else {
                    stateViewHelper.showEmpty();
                }
                break;
            case 1001:
                stateViewHelper.showError();
                handleError(event);
                break;
        }
    }
}
