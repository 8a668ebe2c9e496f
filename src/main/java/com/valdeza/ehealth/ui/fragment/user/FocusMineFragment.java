/*
 * Shows the same user list as a multi-select screen. The top button distributes every selected
 * user's id in one call, and totalChoiceView toggles select-all and clear-all. The adapter reports
 * selection changes through onSelectionChanged, which stores the selected users and rewrites the
 * count on the commit button. listAdapter is assigned only when a FavListsEvent of type 1000
 * arrives, and the select-all toggle relies on it. allChecked carries which way the next toggle
 * goes, and pull-to-refresh and reload events reset it to true.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.FavListsEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.FocusUser;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.FocusUserAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientReportDetailFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ToastUtil;
import com.valdeza.lib.util.LibToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FocusMineFragment extends BaseFragment implements
		FocusUserAdapter.OnFocusSelectListener {

	/**
	 * Size of the last loaded list; select-all writes one checked-map entry for each index below
	 * it.
	 */
	int totalCount;
	String account;
	LinearLayout topLayout;
	TextView commitView;
	TextView totalChoiceView;
	boolean needRefresh = true;
	long categoryId = 1000100105L;
	CommonSwipeRefreshLayout refreshLayout;
	BaseRecyclerAdapter recyclerAdapter;
	FocusUserAdapter listAdapter;
	List<FocusUser> selectedUsers=new ArrayList<>();
	/**
	 * True means the next tap on totalChoiceView selects all; false means it clears all.
	 */
	boolean allChecked = true;
	/**
	 * Static, so the two-second commit throttle is shared by every instance of this class.
	 */
	private static long lastClickTime;
	private long clickInterval = 2 * 1000;
	@Override
	public BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Category category = bundle.getParcelable("category");
			if (category != null) {
				account = category.account;
				categoryId = category.id;
			}
		}


	}

	@Override
	public String getTitle() {
		return getString(R.string.focus_mine_number,totalCount);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_common_list;
	}

	public DistributionPresenter newPresenter() {
		return new DistributionPresenter();
	}

	@Override
	public void initViews() {
		commitView = (TextView) rootView.findViewById(R.id.tv_top_commit);
		commitView.setVisibility(View.VISIBLE);
		totalChoiceView = (TextView) rootView.findViewById(R.id.tv_total_choice);
		// totalCount is still 0 on first setup, so the button starts with the zero-count text.
		String content = getResources().getString(R.string.tv_finish,totalCount);
		commitView.setText(content);
		commitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing while no user is selected. A second tap within two seconds only
				// shows a toast; otherwise each selected user's id goes, as a string, into a
				// single distribute call.
				if (selectedUsers != null && selectedUsers.size() > 0) {
					if (onMoreClick(v)){
						LibToast.show(getContext(),R.string.tv_click_number);
						return;
					}
					List<String> ids = new ArrayList<String>();
                    for(int i=0; i<selectedUsers.size();i++){
                        ids.add(String.valueOf(selectedUsers.get(i).userId));
                    }
                    ((DistributionPresenter) mPresenter).distribute(ids);

				}

			}
		});
		topLayout = (LinearLayout)rootView.findViewById(R.id.lin_top);
		totalChoiceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// With 3 users, keys 0, 1 and 2 become true and allChecked flips to false. The
					// next tap writes false for the same keys, empties the adapter's selected list
					// and resets the count to 0.
					if (allChecked) {
						for (int i = 0; i < totalCount; i++) {
							listAdapter.getCheckedMap().put(i, true);
						}
						listAdapter.setAllChecked(true);
						listAdapter.notifyDataSetChanged();
							allChecked = false;

					} else {
						for (int i = 0; i < totalCount; i++) {
							listAdapter.getCheckedMap().put(i, false);
						}
						listAdapter.notifyDataSetChanged();
						listAdapter.getSelectedUsers().clear();
							allChecked = true;
							String content = getResources().getString(R.string.tv_finish,0);
							commitView.setText(content);
					}


			}});

		topLayout.setVisibility(View.VISIBLE);

		refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerAdapter = new FocusUserAdapter(getContext(), this);
		refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
		LoadMoreAdapter adapter = new LoadMoreAdapter(recyclerAdapter, refreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				needRefresh = true;
				allChecked=true;
				// Clears the selection and shows a zero count before reloading, so the button text
				// matches the reset state.
				if (listAdapter!=null) listAdapter.getSelectedUsers().clear();
				String content = getResources().getString(R.string.tv_finish,0);
				commitView.setText(content);
				reloadList();
			}
		});
		refreshLayout.setAdapter(adapter);

		recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				FocusUser user =  ((FocusUserAdapter)recyclerAdapter).getUser(position);
				// The add button distributes that single user's id at once. Any other tap opens
				// the report detail, passing the id as "userId".
				if (view.getId() == R.id.tv_add) {
					List<String> ids = new ArrayList<String>();
                    ids.add(String.valueOf(user.userId));
                    ((DistributionPresenter) mPresenter).distribute(ids);
				} else {
					Bundle bundle = new Bundle();
					bundle.putLong("userId", user.userId);
					IntentHelper.startCommonPageWithBundle(getContext(), PatientReportDetailFragment.class.getName(), bundle);
				}

			}
		});
		refreshLayout.autoRefresh();
		super.initViews();
	}

	@Override
	public void loadData() {
		// Shows the loading state first; the list arrives later as a FavListsEvent.
		loadStateHelper.showLoading();
		reloadList();
	}

    /**
     * 刷新用户列表
     */
    public void reloadList() {
        ((DistributionPresenter) mPresenter).loadUsers(1);
    }

	/**
	 * 列表回调事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FavListsEvent event) {
		// Type 1002 reloads even when another presenter posted it; such an event then stops at the
		// presenter check below.
		if(event.eventType == 1002){
			needRefresh = true;
			allChecked=true;
			reloadList();
		}
		if (event.presenter != mPresenter) {
			return;
		}

		// Any event from this fragment's presenter stops the refresh spinner.
		refreshLayout.setRefreshing(false);
		switch (event.eventType) {
			case 1000:
				List<FocusUser> users = event.userList;
				listAdapter = (FocusUserAdapter) recyclerAdapter;
				listAdapter.setUsers(users);
				if (users != null && users.size() > 0) {
					loadStateHelper.showContent();
					totalCount=users.size();
					// Select-all is shown only when users exist. An empty list hides it, while a
					// null list leaves its visibility unchanged.
					totalChoiceView.setVisibility(View.VISIBLE);
					// The adapter's selected user count becomes the commit count.
					if (listAdapter.getCheckedMap()!=null&&listAdapter.getCheckedMap().size()>0){
					String content = getResources().getString(R.string.tv_finish,listAdapter.getSelectedUsers().size());
					commitView.setText(content);}
				} else {
					totalCount=0;
					loadStateHelper.showEmpty();
					String content = getResources().getString(R.string.tv_finish,0);
					commitView.setText(content);
					if (users!=null&&users.size()==0) totalChoiceView.setVisibility(View.GONE);
				}
				// Called for both a filled and an empty result.
				onDataLoaded();
				break;
			case 1001:
				handleError(event);
				break;
			default:
				break;
		}
	}

	/**
	 * IM分享回调事件
	 */
	@Subscribe
	public void onEvent(ImShareEvent event) {
		// With no thread mode given, EventBus delivers this on the posting thread.
		if (event.presenter != mPresenter) {
			return;
		}

		switch (event.eventType) {
			case 1000:
				ToastUtil.showWithIcon(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
				onShareSuccess();
				break;
			case 1001:
				LibToast.show(getContext(), IntentHelper.getErrorMessage(getContext(), event));
				break;
			default:
				break;
		}
	}

    /**
     * 好友关系添加事件
     */
	@Subscribe
	public void onEvent(RelationAddEvent event) {
		if (event.presenter != mPresenter) {
			return;
		}

		switch (event.eventType) {
			case 1000:
				// On success, type-1002 events tell the patient and contact-tag lists to refresh,
				// then this list reloads.
				EventBus.getDefault().post(new PatientListEvent(1002));
				EventBus.getDefault().post(new ContactTagListEvent(1002));
				LibToast.show(getContext(), R.string.op_success);
				needRefresh = true;
				reloadList();
				break;
			case 1001:
				handleError(event);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSelectionChanged(int position,List<FocusUser> users)  {
		// The first argument, not users.size(), is the number written into the commit text.
		// selectedUsers keeps the adapter's list reference for the commit click.
		selectedUsers = users;
			String content = getResources().getString(R.string.tv_finish,position);
			commitView.setText(content);
	}
	public boolean onMoreClick(View v) {
		boolean flag = false;
		long nowTime = System.currentTimeMillis();
		// Returns true when the previous call was under 2000 ms ago. Calls at 0, 1500 and 3000 ms
		// return false, true, true, since even a rejected call moves lastClickTime.
		if (nowTime - lastClickTime < clickInterval) {
			flag = true;
		}
		lastClickTime = nowTime;
		return flag;
	}

}
