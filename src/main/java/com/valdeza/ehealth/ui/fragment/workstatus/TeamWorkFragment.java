/*
 * Loads the team work list for the logged-in user's organization in one request through
 * FragmentPresenter.requestTeamWork, and shows it with TeamWorkAdapter with load-more turned off.
 * lazyLoad and pull-to-refresh both call requestPage, which reads the user id and the orgId from
 * ISATApplication's expert detail. The reply comes back as a TeamWork1Event on an EventBus
 * subscriber, and onEvent hands its list to the adapter or shows the empty view. Tapping a row
 * opens a statistics page or a group page with the tapped TeamWork1Info in the bundle.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.TeamWork1Event;
import com.valdeza.ehealth.model.entity.work.TeamWork1Info;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.TeamWorkAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

public class TeamWorkFragment extends BaseFragment
{

	CommonSwipeRefreshLayout refreshLayout;


	TeamWorkAdapter teamWorkAdapter;
	LoadMoreAdapter wrapperAdapter;
	/**
	 * Set by the refresh and load-more listeners, but neither requestPage nor the response handler
	 * reads it.
	 */
	boolean isRefresh = true;
	boolean enabledFlag = true;



	@Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public FragmentPresenter newPresenter(){
        return new FragmentPresenter();
    }

    @Override
    public void initData() {
        initPage();
        super.initData();
    }



    private void initPage(){
		refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
		teamWorkAdapter = new TeamWorkAdapter();
		// The list displays this wrapper, so click positions include its header rows.
		wrapperAdapter = new LoadMoreAdapter(teamWorkAdapter, refreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				requestPage();
			}
		});
		refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isRefresh = false;
				requestPage();
			}
		});
		refreshLayout.setAdapter(wrapperAdapter);
		// the team work list is loaded in one request, without paging
		refreshLayout.disableLoadMore();

		teamWorkAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){

			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
				// Removes the wrapper's headers to index the adapter, e.g. position 1 with one
				// header reads entry 0.
				TeamWork1Info list  = teamWorkAdapter.getTeamWork(position - wrapperAdapter.getHeaderCount());

				// Three tap targets: the statistics area opens TeamWorkStatisActivity, while ll
				// and ll_coming both open TeamWorkGroupFragment with the same bundle.
				if(view.getId() == R.id.ll_statis){
					Bundle bundle = new Bundle();
					bundle.putParcelable("list",list);
					IntentHelper.startCommonPageWithBundle(getContext(), TeamWorkStatisActivity.class.getName(),bundle);
				}else if( view.getId() == R.id.ll){
					Bundle bundle = new Bundle();
					bundle.putParcelable("list",list);
					IntentHelper.startCommonPageWithBundle(getContext(), TeamWorkGroupFragment.class.getName(),bundle);
				}else if( view.getId() == R.id.ll_coming){
					Bundle bundle = new Bundle();
					bundle.putParcelable("list",list);
					IntentHelper.startCommonPageWithBundle(getContext(), TeamWorkGroupFragment.class.getName(),bundle);
				}

			}
		});
	}

    /**
     * First load shows the loading view; the request is the same one used for refresh.
     */
    @Override
    public void lazyLoad() {
        isRefresh = true;

        stateViewHelper.showLoading();

        requestPage();

    }

	private void requestPage(){

		// Each call asks for the whole list for the user and the organization, with no page
		// number.
		long userId = ISATApplication.getLoginUserId();
		if(String.valueOf(ISATApplication.getExpertDetail().orgId) != null){
			long orgId = ISATApplication.getExpertDetail().orgId;
			((FragmentPresenter) presenter).requestTeamWork(userId,orgId);
		}


	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_myteamwork;
	}

	@Override
	public String getTitle() {
		return null;
	}


	/**
	 * Receives every TeamWork1Event on the bus, including those meant for other presenters.
	 */
	@Subscribe
	public void onEvent(TeamWork1Event event){

		// A 1002 event from any presenter triggers a reload here, before the ownership check.
		if(event.eventType == 1002){
			isRefresh = true;
			requestPage();
		}
		// Only replies from this fragment's own presenter reach the list.
		if(event.presenter != presenter){
			return;
		}

		refreshLayout.setRefreshing(false);

		switch (event.eventType){
			case 1000 :
				// An empty reply shows the empty view and does not call the adapter; otherwise
				// event.data goes to setTeamWorkList.
				if(event.data.size() == 0){
					stateViewHelper.showEmpty();
				}else {
					stateViewHelper.showContent();
					teamWorkAdapter.setTeamWorkList(event.data);

				}
				// Called on every success reply even though load-more is disabled.
				refreshLayout.loadMoreComplete();
				break;
			case 1001 :
				handleError(event);
				break;
			default:
				break;


		}

	}



}
