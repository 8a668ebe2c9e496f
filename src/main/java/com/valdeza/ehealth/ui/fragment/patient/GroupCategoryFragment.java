/*
 * Shows the group chats of one category as a pull-to-refresh list and keeps that list in step with
 * group events from the event bus. The category parcelable in the arguments supplies the id used
 * as the group type for every query. It also decides whether the adapter builds its rows in share
 * mode. Queries go through the GroupPresenter, and the list is filled only when a GroupListEvent
 * carrying this fragment's own presenter arrives. Add, delete, update and detail events are
 * applied whatever their source. Tapping a row opens Chat1Activity for that group, and both header
 * buttons open the group editor.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.GroupAddEvent;
import com.valdeza.ehealth.event.GroupDeleteEvent;
import com.valdeza.ehealth.event.GroupDetailEvent;
import com.valdeza.ehealth.event.GroupListEvent;
import com.valdeza.ehealth.event.GroupUpdateEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.im.Group;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.GroupAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.GroupPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

public class GroupCategoryFragment extends BaseFragment implements View.OnClickListener {

    TextView createButton;
    TextView topButton;
    CommonSwipeRefreshLayout refreshLayout;
    GroupAdapter adapter;
    /**
     * Id of the category from the arguments; it stays 0 when no arguments were given, which
     * onClick turns into 1.
     */
    long groupType;
    /**
     * True only when the category type equals "share" exactly; a null type leaves it false.
     */
    boolean isShare = false;

    @Override
    public BasePresenter createPresenter() {
        // Delegates to newPresenter; the result must be a GroupPresenter, because loadGroups casts
        // the presenter to that type.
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
        return R.layout.fragment_group_list1;
    }

    @Override
    public String getTitle() {
        return "群聊";
    }

    public GroupPresenter newPresenter() {
        return new GroupPresenter();
    }

    @Override
    public void initView() {
        createButton = (TextView) rootView.findViewById(R.id.tv_create);
        // Both buttons share this fragment's onClick, which ignores the view id, so either one
        // opens the same editor.
        createButton.setOnClickListener(this);
        topButton = (TextView) rootView.findViewById(R.id.tv_top_commit);

        topButton.setVisibility(View.VISIBLE);
        topButton.setText(getString(R.string.create_group1));
        topButton.setOnClickListener(this);


        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the full query; the spinner is stopped in the GroupListEvent
                // handler.
                loadGroups();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(),
                R.dimen.divider, R.dimen.divider_16));
        // The adapter is built after onCreate has read isShare, so the share flag is fixed for
        // this view.
        adapter = new GroupAdapter(isShare);
        // The list shows the load-more wrapper, while clicks and data changes go to the inner
        // GroupAdapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Group group = adapter.getGroup(position);
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                // The group's name and id are passed under the keys username and userId, and the
                // current Hyphenate user is passed as identify.
                intent.putExtra("username", group.groupName);
                intent.putExtra("userId", group.groupId);
                intent.putExtra("sixin", 2);
                intent.putExtra("chatType", 2);
                intent.putExtra("chat_group", 2);

                intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                startActivity(intent);
            }
        });

        // Groups are only loaded by full queries here, so the load-more footer is turned off.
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
        // A zero category id is replaced by 1. For example, no arguments give groupType 0 and the
        // editor receives 1, while a category with id 5 passes 5 through.
        bundle.putLong("groupType", groupType == 0 ? 1 : groupType);
        IntentHelper.startCommonPageWithBundle(getContext(),
                GroupEditFragment.class.getName(), bundle);
    }

    @Subscribe
    public void onEvent(GroupListEvent event) {
        // A list queried by another presenter is dropped, so it never replaces this category's
        // rows.
        if (event.presenter != presenter) {
            return;
        }
        // The spinner is stopped before the switch, so it ends for every event type, including
        // types neither case handles.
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
        // A successful add does not insert the new group locally; it triggers a fresh query of
        // this category.
        if (event.eventType == 1000) {
            loadGroups();
        }
    }

    @Subscribe
    public void onEvent(GroupDeleteEvent event) {
        // This handler is not filtered by presenter, so a delete made on any screen removes the
        // row here by group id.
        if (event.eventType == 1000) {
            adapter.removeGroup(event.groupId);
        }
    }

    @Subscribe
    public void onEvent(RelationDelEvent event) {
        // A relation removal only touches this list when it names a group; events with a null
        // group id are ignored.
        if (event.eventType == 1000
                && event.groupId != null) {
            adapter.removeGroup(event.groupId);
        }
    }

    @Subscribe
    public void onEvent(GroupUpdateEvent event) {
        if (event.eventType == 1000) {
            // Update and detail events both patch the matching row in place; an event without a
            // group object changes nothing.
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
}
