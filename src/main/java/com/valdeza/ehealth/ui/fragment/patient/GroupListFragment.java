/*
 * Shows the user's groups as an expandable list and routes the group actions.
 * DispatchTeamPresenter.getGroupTagList fetches the groups, and the result returns asynchronously
 * as a GroupTagListEvent; events from other presenters are dropped unless they carry the 1002
 * reload code. toMultiItems turns each group into a header holding its children, so tapping a
 * header expands or collapses it and tapping a child opens that user's details. Tapping a group
 * name stores it in selectedGroup and opens GroupSelectDialog with this fragment as the listener,
 * so the dialog's menu ids reach onClick alongside the search and create buttons. A delete answers
 * with a GroupOpEvent, which reloads the list on success.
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

public class GroupListFragment extends BaseFragment implements View.OnClickListener
{
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	TextView searchView;
	TextView createView;
	ContactServiceAdapter adapter;
	/**
	 * Set only when a tapped group row is a GroupInfo, then read by onClick; it stays null until a
	 * group is chosen and otherwise keeps the last one tapped.
	 */
	GroupInfo selectedGroup;

	@Override
	public BasePresenter createPresenter()
	{
		return newPresenter();
	}

	public DispatchTeamPresenter newPresenter()
	{
		return new DispatchTeamPresenter();
	}

	@Override
	public void initView()
	{
		searchView = (TextView) rootView.findViewById(R.id.tv_search);
		searchView.setOnClickListener(this);
		createView = (TextView) rootView.findViewById(R.id.tv_create);
		createView.setText("添加分组");
		createView.setOnClickListener(this);
		// The adapter starts empty; showGroups fills it once the groups arrive.
		adapter = new ContactServiceAdapter(null,false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
			{
				if (view.getId() == R.id.tv_depart_name)
				{
					GroupItem obj = (GroupItem) adapter.getItem(position);
					// Only GroupInfo groups open the dialog; other GroupItem kinds ignore the name
					// tap.
					if (obj instanceof GroupInfo)
					{
						selectedGroup = (GroupInfo) obj;
						new GroupSelectDialog(getContext(), GroupListFragment.this, true).showDialog();
					}
				}
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				// view type 0 is a group header
				if (adapter.getItemViewType(position) == 0)
				{
					// Headers toggle without animation, showing or hiding the children that
					// toMultiItems attached as sub-items.
					boolean expanded = ((GroupItem) adapter.getItem(position)).isExpanded();
					if (expanded)
					{
						adapter.collapse(position, false);
					} else
					{
						adapter.expand(position, false);
					}
				} else
				{
					// Any non-header row is treated as a ChildItem and opens PatientInfoFragment2
					// for its userId.
					long userId = ((ChildItem) adapter.getItem(position)).getUserId();
					Bundle bundle = new Bundle();
					bundle.putLong("userId", userId);
					IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment2.class.getName(), bundle);
				}
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				loadGroups();
			}
		});
		super.initView();
		// The first load runs after the base setup so the loading state can be shown.
		refreshData();
	}

	@Override
	public void refreshData()
	{
		// Pull-to-refresh calls loadGroups directly and shows only the spinner; this path also
		// shows the full loading state.
		loadStateHelper.showLoading();
		loadGroups();
	}

	public void loadGroups()
	{
		((DispatchTeamPresenter) presenter).getGroupTagList();
	}

	@Subscribe
	public void onEvent(GroupTagListEvent event)
	{
		// Code 1002 is a reload request, such as the one GroupTagFragment posts after adding a
		// member. It is checked before the presenter filter, so it works whoever sent it.
		if (event.eventType == 1002)
		{
			loadGroups();
		}
		if (event.presenter != presenter)
		{
			return;
		}
		// Any result of this fragment's own request stops the spinner; 1000 carries the group list
		// and 1001 an error.
		refreshLayout.setRefreshing(false);
		switch (event.eventType)
		{
			case 1000:
				showGroups(event.dataList);
				break;
			case 1001:
				showError(event);
				break;
			default:
				break;
		}
	}

	@Subscribe
	public void onEvent(GroupOpEvent event)
	{
		if (event.presenter != presenter)
		{
			return;
		}
		// Ends the loading shown in onClick for a delete; on success the groups are reloaded to
		// reflect the change.
		hideLoading();
		switch (event.eventType)
		{
			case 1000:
				ToastUtil.show(getContext(), R.string.op_success);
				loadGroups();
				break;
			case 1001:
				showError(event);
				break;
			default:
				break;
		}
	}


	public void showGroups(List<? extends GroupItem> groups)
	{
		// A null or empty result shows the empty state and leaves the adapter's data as it was.
		if (groups == null || groups.size() == 0)
		{
			loadStateHelper.showEmpty();
		} else
		{
			loadStateHelper.showContent();
			adapter.setNewData(toMultiItems(groups));
		}
	}

	private ArrayList<MultiItemEntity> toMultiItems(List<? extends GroupItem> groups)
	{
		ArrayList<MultiItemEntity> items = new ArrayList<>();
		for (GroupItem group : groups)
		{
			// Each group's children are copied into its sub-items, which the expandable adapter
			// opens on expand; only the headers go into the top-level list.
			group.setSubItems(group.getChild());
			items.add(group);
		}
		return items;
	}

	public List<? extends ChildItem> getSelectedUsers()
	{
		List<ChildItem> selectedList = new ArrayList<>();
		if (adapter != null)
		{
			List<MultiItemEntity> list = adapter.getData();
			for (MultiItemEntity item : list)
			{
				// Collects every child under every header row, expanded or not, so a user in two
				// groups is added twice.
				if (item.getItemType() == 0)
				{
					List<? extends ChildItem> children = ((GroupItem) item).getChild();
					if (children != null && children.size() > 0)
					{
						selectedList.addAll(children);
					}
				}
			}
		}
		return selectedList;
	}

	@Override
	public String getTitle()
	{
		return "云诊室";
	}

	@Override
	public void onClick(View v)
	{
		// Every target page gets group=true; the extra keys below differ per action.
		Bundle bundle = new Bundle();
		bundle.putBoolean("group", true);
		switch (v.getId())
		{
			case R.id.tv_search:
				List<? extends ChildItem> disList = getSelectedUsers();
				ArrayList<UserInfo> dataList = new ArrayList<>();
				if (disList.size() > 0)
				{

					// UserInfo children are passed as-is, and PatientEntity children are copied
					// into a new UserInfo with the show name used as both userName and nickName;
					// other child types are dropped.
					for (ChildItem item : disList)
					{
						if (item instanceof UserInfo)
						{
							dataList.add((UserInfo) item);
						} else if (item instanceof PatientEntity)
						{
							UserInfo data = new UserInfo();
							data.userId = item.getUserId();
							data.userName = item.getShowName();
							data.nickName = item.getShowName();
							data.photoUrl = item.getPhotoUrl();
							data.sysType = item.getSysType();
							data.gender = ((PatientEntity) item).gender;
							dataList.add(data);
						}
					}
				}
				bundle.putLong("groupType", 3);
				bundle.putParcelableArrayList("userList", dataList);
				IntentHelper.startCommonPageWithBundle(getContext(), ContactSelectFragment2.class.getName(), bundle);
				break;
			case R.id.tv_create:
				bundle.putInt("type", 1);
				// Passes the group last chosen in the dialog, or null if none was chosen.
				bundle.putParcelable("groupInfo", selectedGroup);
				IntentHelper.startCommonPageWithBundle(getContext(), TagUpdateFragment.class.getName(), bundle);
				break;
			case R.id.tv_menu1:
				bundle.putParcelable("groupInfo", selectedGroup);
				IntentHelper.startCommonPageWithBundle(getContext(), ContactSelectFragment.class.getName(), bundle);
				break;
			case R.id.tv_menu2:
				bundle.putInt("type", 2);
				bundle.putParcelable("groupInfo", selectedGroup);
				IntentHelper.startCommonPageWithBundle(getContext(), TagUpdateFragment.class.getName(), bundle);
				break;
			case R.id.tv_menu3:
				bundle.putParcelable("groupInfo", selectedGroup);
				bundle.putBoolean("delete", true);
				IntentHelper.startCommonPageWithBundle(getActivity(), ContactSelectFragment.class.getName(), bundle);
				break;
			case R.id.tv_del_tag:
				// Deleting needs a chosen group; without one nothing happens and no loading is
				// shown.
				if (selectedGroup == null)
				{
					return;
				}
				showLoading();
				((DispatchTeamPresenter) presenter).deleteGroupTag(selectedGroup.setId);
				break;
			default:
				break;
		}

	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_net_hospital;
	}

}
