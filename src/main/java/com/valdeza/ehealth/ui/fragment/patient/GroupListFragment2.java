/*
 * Lists the group chats of one category, refreshed by pulling and kept current by group events
 * from the event bus, and lets a host read the loaded or checked groups. The category in the
 * arguments gives the group type passed to every query. It also turns on share mode for the
 * adapter when the category type is "share". Queries go through the GroupPresenter, and only
 * GroupListEvents carrying this fragment's presenter fill the list. Add, delete, update and detail
 * events from anywhere are applied. A row tap starts a group conversation in ChatActivity, and the
 * create button opens the group editor.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.GroupAddEvent;
import com.valdeza.ehealth.event.GroupDeleteEvent;
import com.valdeza.ehealth.event.GroupDetailEvent;
import com.valdeza.ehealth.event.GroupListEvent;
import com.valdeza.ehealth.event.GroupUpdateEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.im.Group;
import com.valdeza.ehealth.ui.activity.tim.ChatActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.GroupAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.GroupPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.tencent.TIMConversationType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 群聊根据类型显示列表。
 */

public class GroupListFragment2 extends BaseFragment implements View.OnClickListener {

    TextView createButton;

    CommonSwipeRefreshLayout refreshLayout;
    GroupAdapter adapter;
    /**
     * Category id read in onCreate; it is 0 when there are no arguments.
     */
    long groupType;
    /**
     * Set only when the category type is exactly "share"; a null type counts as false.
     */
    boolean isShare = false;

    @Override
    public BasePresenter createPresenter() {
        // Must yield a GroupPresenter, since loadGroups casts the presenter to that type.
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Category category = bundle.getParcelable("category");
            groupType = category.getId();
            isShare = category.getCateType() != null && category.getCateType().equals("share");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_list;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public GroupPresenter newPresenter() {
        return new GroupPresenter();
    }

    @Override
    public void initView() {
        createButton = (TextView) rootView.findViewById(R.id.tv_create);
        createButton.setOnClickListener(this);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling repeats the same category query; the spinner is turned off when the
                // matching GroupListEvent arrives.
                loadGroups();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(),
                R.dimen.divider, R.dimen.divider_16));
        // Created after onCreate, so it receives the share flag already read from the category.
        adapter = new GroupAdapter(isShare);
        // The RecyclerView gets this wrapper, but rows are read from and changed on the inner
        // GroupAdapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Group group = adapter.getGroup(position);
                // Only the group id is needed to open the chat; the Group conversation type marks
                // it as a group conversation.
                ChatActivity.startChat(getContext(), group.groupId, TIMConversationType.Group, 0);
            }
        });

        // Loading is done by whole-category queries only, so the load-more footer is disabled.
        loadMoreAdapter.disableLoadMore();
        super.initView();
    }


    @Override
    public void loadData() {
        loadGroups();
    }

    private void loadGroups() {
        ((GroupPresenter) presenter).queryGroups(groupType);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // A category id of 0 is sent to the editor as 1, so with no arguments the editor gets type
        // 1, and id 7 stays 7.
        bundle.putLong("groupType", groupType == 0 ? 1 : groupType);
        IntentHelper.startCommonPageWithBundle(getContext(),
                GroupEditFragment.class.getName(), bundle);
    }

    @Subscribe
    public void onEvent(GroupListEvent event) {
        // This skips results produced by any other presenter, so only this fragment's query fills
        // its list.
        if (event.presenter != presenter) {
            return;
        }
        // Refreshing is stopped for any event from this presenter, before the type is checked.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                adapter.setGroups(event.dataList);
                break;
            case 1001:
                showError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupAddEvent event) {
        if (event.eventType == 1000) {
            // A new group is not inserted directly; the whole category is queried again.
            loadGroups();
        }
    }

    @Subscribe
    public void onEvent(GroupDeleteEvent event) {
        if (event.eventType == 1000) {
            // This handler has no presenter check, so deletions from any screen remove the row
            // with that group id.
            adapter.removeGroup(event.groupId);
        }
    }

    @Subscribe
    public void onEvent(RelationDelEvent event) {
        // Applies only when the removed relation names a group; a null group id leaves the list
        // unchanged.
        if (event.eventType == 1000
                && event.groupId != null) {
            adapter.removeGroup(event.groupId);
        }
    }

    @Subscribe
    public void onEvent(GroupUpdateEvent event) {
        if (event.eventType == 1000) {
            // Both update and detail events replace the matching row when a group object is
            // present.
            Group group = event.imGroupObj;
            if (group != null) {
                adapter.updateGroup(group);
            }
        }
    }

    @Subscribe
    public void onEvent(GroupDetailEvent event) {
        if (event.eventType == 1000) {
            Group group = event.imGroupObj;
            if (group != null) {
                adapter.updateGroup(group);
            }
        }
    }

    public List<Group> getGroups() {
        // Returns null until initView has created the adapter, so callers must handle that case.
        if (adapter != null) {
            return adapter.getGroups();
        }
        return null;
    }

    public List<String> getGroupIds() {
        // Unlike getGroups, this has no null check on the adapter, so it may only be called after
        // initView.
        return adapter.getCheckedGroupIds();
    }
}
