/*
 * Lets the user pick one group tag for a single patient and add the patient to it. onCreate reads
 * the patient id and current set id from the arguments before initView builds a GroupChoseAdapter
 * from that set id. The groups arrive from DispatchTeamPresenter as a GroupTagListEvent. The
 * complete menu item calls onEditClick, and a successful GroupOpEvent tells other screens to
 * reload before closing the page.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.GroupOpEvent;
import com.valdeza.ehealth.event.GroupTagListEvent;
import com.valdeza.ehealth.event.ImTagAddEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.ui.adapter.GroupChoseAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选则标签分组
 */
public class GroupTagFragment extends BaseFragment implements View.OnClickListener
{
	RecyclerView recyclerView;
	TextView addView;
	GroupChoseAdapter adapter;
	long groupSetId;
	long patientId;

	@Override
	public BasePresenter createPresenter()
	{
		return newPresenter();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// A missing key leaves an id at 0, since Bundle.getLong defaults to 0.
			groupSetId = bundle.getLong("setId");
			patientId = bundle.getLong("userId");
		}
	}

	public DispatchTeamPresenter newPresenter()
	{
		return new DispatchTeamPresenter();
	}

	@Override
	public void onEditClick()
	{
		showLoading();
		// The presenter takes a list of string ids, here holding only this patient, and adds them
		// to the group the adapter has selected.
		List<String> list = new ArrayList<>();
		list.add(String.valueOf(patientId));
		((DispatchTeamPresenter) presenter).addUsersToGroupTag(adapter.getSelectedId(), list);
	}

	@Override
	public void initView()
	{
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		addView = (TextView) rootView.findViewById(R.id.tv_add);
		addView.setOnClickListener(this);
		adapter = new GroupChoseAdapter(groupSetId);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
		recyclerView.setAdapter(adapter);
		super.initView();
		refreshData();
	}

	@Override
	public void refreshData()
	{
		((DispatchTeamPresenter) presenter).getGroupTagList();
	}

	@Override
	public String getTitle()
	{
		return "云诊室";
	}

	@Override
	public void onClick(View v)
	{
		// The add button opens the group-creation page (type 1 with group=true), the same page
		// GroupListFragment opens for creating a group.
		Bundle bundle = new Bundle();
		bundle.putBoolean("group", true);
		bundle.putInt("type", 1);
		IntentHelper.startCommonPageWithBundle(getContext(), TagUpdateFragment.class.getName(), bundle);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_net_hospital_group_list;
	}

	@Override
	public int getMenuId()
	{
		return R.menu.menu_complete;
	}

	@Subscribe
	public void onEvent(GroupTagListEvent event)
	{
		// A 1002 reload request is honoured from any sender, before the presenter check.
		if (event.eventType == 1002)
		{
			refreshData();
		}
		if (event.presenter != presenter)
		{
			return;
		}
		switch (event.eventType)
		{
			case 1000:
				// The list is handed to the adapter as-is, including when it is empty.
				adapter.setGroups(event.dataList);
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
		hideLoading();
		switch (event.eventType)
		{
			case 1000:
				// On success this posts reload requests (1002) for group tags, patient lists and
				// contact tags, plus an ImTagAddEvent, so subscribed screens refresh before this
				// page closes.
				EventBus.getDefault().post(new GroupTagListEvent(1002));
				EventBus.getDefault().post(new ImTagAddEvent(1000));
				EventBus.getDefault().post(new PatientListEvent(1002));
				EventBus.getDefault().post(new ContactTagListEvent(1002));
				ToastUtil.show(getContext(), R.string.add_success);
				finish();
				break;
			case 1001:
				showError(event);
				break;
			default:
				break;
		}
	}
}
