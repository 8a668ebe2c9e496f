/*
 * Shows the user's groups as an expandable list, where each group row expands into its members,
 * and routes group management actions to other pages. The presenter loads groups, and the results
 * come back as a GroupTagListEvent that is checked against this fragment's presenter and then
 * turned into adapter items whose sub-items are each group's children. Tapping a group name stores
 * that group in selectedGroup and opens a GroupSelectDialog with this fragment as its listener.
 * The menu branches of onClick then act on that stored group. Group operations report back through
 * GroupOpEvent, and a success starts a fresh load.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.GroupOpEvent;
import com.valdeza.ehealth.event.GroupTagListEvent;
import com.valdeza.ehealth.model.entity.GroupInfo;
import com.valdeza.ehealth.model.entity.PatientEntity;
import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.model.entity.im.GroupItem;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.ContactServiceAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.ui.widget.dialog.indicatordialog.GroupSelectDialog;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 派遣团队
 *
 */
public class DispatchTeamFragment extends BaseFragment implements View.OnClickListener {
    TextView createButton;
    TextView createButtonAlt;
    RecyclerView recyclerView;
    ContactServiceAdapter adapter;
    SwipeRefreshLayout refreshLayout;

    /**
     * Group whose name was last tapped; the menu, create and delete-tag branches of onClick read
     * it, and it stays null until a group name is tapped.
     */
    GroupInfo selectedGroup;

    TextView searchButton;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_dispatch_team);
    }

    public DispatchTeamPresenter newPresenter() {
        return new DispatchTeamPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_net_hospital1;
    }

    @Override
    public void initViews() {
        searchButton = (TextView) rootView.findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        createButton = (TextView) rootView.findViewById(R.id.tv_create);
        createButton.setText("添加分组");

        createButtonAlt = (TextView) rootView.findViewById(R.id.tv_create1);

        createButton.setOnClickListener(this);
        createButtonAlt.setOnClickListener(this);
        // Starts with null data; rows arrive later through showGroups.
        adapter = new ContactServiceAdapter(null, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the group-name child view opens the dialog; other child views are ignored
                // here.
                if (view.getId() == R.id.tv_depart_name) {
                    GroupItem item = (GroupItem) adapter.getItem(position);
                    // Guards the cast so that only GroupInfo rows, not other GroupItem types,
                    // become the selected group.
                    if (item instanceof GroupInfo) {
                        selectedGroup = (GroupInfo) item;
                        new GroupSelectDialog(getContext(),DispatchTeamFragment.this,true).show();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 0 is a group header; any other type is treated as a ChildItem member
                // row.
                if (adapter.getItemViewType(position) == 0) {
                    GroupItem groupItem = (GroupItem) adapter.getItem(position);
                    if (groupItem.isExpanded()) {
                        // The false argument turns off the expand/collapse animation; the row
                        // toggles based on its current expanded state.
                        adapter.collapse(position, false);
                    } else {
                        adapter.expand(position, false);
                    }
                } else {
                    ChildItem childItem = (ChildItem) adapter.getItem(position);
                    long userId = childItem.getUserId();
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", userId);
                    // Opens the member's patient info page keyed only by user id.
                    IntentHelper.startCommonPageWithBundle(getContext(),
                            PatientInfoFragment.class.getName(), bundle);

                }
            }
        });

        // Pull-to-refresh reuses loadGroups; the spinner is stopped when a GroupTagListEvent from
        // this presenter arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroups();
            }
        });

        super.initViews();
    }

    @Override
    public void loadData() {
        // The first load shows the loading state; showGroups later switches to content or empty.
        loadStateHelper.showLoading();
        loadGroups();
    }

    public void loadGroups() {
        ((DispatchTeamPresenter) presenter).loadGroups();
    }

    @Subscribe
    public void onEvent(GroupTagListEvent event) {
        // Type 1002 triggers a reload before the presenter check, so it reacts to 1002 events from
        // any sender.
        if (event.eventType == 1002) {
            loadGroups();
        }
        // Other event types are handled only when they come from this fragment's own presenter, so
        // results requested by other presenters are ignored.
        if (event.presenter != presenter)
            return;
        // Stops the refresh spinner for any event from this presenter, whatever its type.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showGroups(event.dataList);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupOpEvent event) {
        if (event.presenter != presenter)
            return;
        // Closes the progress that the delete-tag branch of onClick shows before its request.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.showToast(getContext(), R.string.op_success);
                // After a successful operation the list is reloaded so it reflects the change.
                loadGroups();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    /**
     * Null or empty input both clear the adapter and show the empty view; otherwise content is
     * shown with the converted items.
     */
    public void showGroups(List<? extends GroupItem> groups) {
        // Null or empty groups show the empty view and clear the adapter's previous data.
        if (groups == null || groups.size() == 0) {
            adapter.setNewData(new ArrayList<MultiItemEntity>());
            loadStateHelper.showEmpty();
            return;
        }
        loadStateHelper.showContent();
        adapter.setNewData(toMultiItems(groups));
    }

    /**
     * Copies each group's children into its sub-items so the adapter's expand can show them; for
     * example, a group with three children expands into three rows below it. The group objects
     * themselves are added to the list, not copies.
     */
    private ArrayList<MultiItemEntity> toMultiItems(List<? extends GroupItem> groups) {
        ArrayList<MultiItemEntity> lvItems = new ArrayList<>();
        for (GroupItem item : groups) {
            item.setSubItems(item.getChild());
            lvItems.add(item);
        }
        return lvItems;
    }

    /**
     * Gathers members from every type-0 row in the adapter and skips groups whose children are
     * null or empty. Returns an empty list before the adapter exists. A member found in two groups
     * is added twice, because nothing removes duplicates.
     */
    public List<? extends ChildItem> collectChildren() {
        List<ChildItem> users = new ArrayList<>();
        if (adapter != null) {
            List<MultiItemEntity> list = adapter.getData();
            for (MultiItemEntity i : list) {
                if (i.getItemType() == 0) {
                    GroupItem info = (GroupItem) i;
                    List<ChildItem> child = info.getChild();
                    if (child != null && child.size() > 0) {
                        users.addAll(child);
                    }
                }
            }
        }
        return users;
    }

    @Override
    public void onClick(View v) {
        // Every branch starts from a bundle flagged group=true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("group", true);
        switch (v.getId()) {
            // These menu ids and tv_del_tag are not registered in initViews; this fragment is
            // passed to GroupSelectDialog as its listener.
            case R.id.tv_menu1:
                // 拉人
                bundle.putParcelable("groupInfo", selectedGroup);
                IntentHelper.startCommonPageWithBundle(getContext(),
                        ContactSelectFragment.class.getName(), bundle);


                break;
            case R.id.tv_menu2:
                // 编辑小组名称
                bundle.putInt("type", 2);
                bundle.putParcelable("groupInfo", selectedGroup);
                IntentHelper.startCommonPageWithBundle(getContext(),
                        TagUpdateFragment.class.getName(), bundle);

                break;
            case R.id.tv_menu3:
                // 踢人
                bundle.putParcelable("groupInfo", selectedGroup);
                // Opens the same page as the add-member branch, told apart only by the delete flag
                // and by using the activity as context.
                bundle.putBoolean("delete", true);
                IntentHelper.startCommonPageWithBundle(getActivity(),
                        ContactSelectFragment.class.getName(), bundle);
                break;
            // Both create buttons fall through to one branch that opens TagUpdateFragment with
            // type 1, while the edit-name branch uses type 2.
            case R.id.tv_create:
                // 创建小组
            case R.id.tv_create1:
                bundle.putInt("type", 1);
                bundle.putParcelable("groupInfo", selectedGroup);
                IntentHelper.startCommonPageWithBundle(getContext(),
                        TagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_del_tag:
                // Without a tapped group there is nothing to delete, so no progress is shown and
                // no request is made.
                if (selectedGroup == null)
                    return;
                showProgress();
                ((DispatchTeamPresenter) presenter).deleteGroup(selectedGroup.setId);
                break;
            case R.id.tv_search:
                // 搜索用户
                List<? extends ChildItem> childItems = collectChildren();
                ArrayList<UserInfo> users = new ArrayList<>();
                // UserInfo members are passed as they are. PatientEntity members are copied into a
                // new UserInfo, with the display name used for both userName and nickName. Any
                // other ChildItem type is left out.
                if (childItems.size() > 0) {
                    for (ChildItem item : childItems) {
                        if (item instanceof UserInfo) {
                            users.add((UserInfo) item);
                        } else if (item instanceof PatientEntity) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.userId = item.getUserId();
                            userInfo.userName = item.getShowName();
                            userInfo.nickName = item.getShowName();
                            userInfo.photoUrl = item.getPhotoUrl();
                            userInfo.sysType = item.getSysType();
                            userInfo.gender = ((PatientEntity) item).gender;
                            users.add(userInfo);
                        }
                    }
                }
                // groupType is stored as a long of 3 alongside the converted list for
                // ContactSelectFragment2.
                bundle.putLong("groupType", 3);
                bundle.putParcelableArrayList("userList", users);
                IntentHelper.startCommonPageWithBundle(getContext(),
                        ContactSelectFragment2.class.getName(), bundle);
                break;
        }
    }
}
