/*
 * Shows a pull-to-refresh, load-more list of follow-up visits for the userId given in the
 * arguments, and opens VisitDetailFragment when a row is tapped. Both swipe refresh and load-more
 * call requestList. The shared isRefreshing flag tells VisitPresenter which kind of request it is,
 * and later tells showError how to report a failure. Results arrive asynchronously as
 * VisitListEvent on the event bus and are ignored unless they come from this fragment's presenter.
 * showList then fills the adapter, which is wrapped in a LoadMoreAdapter that shows the footer
 * state.
 */
package com.valdeza.ehealth.ui.fragment.visit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.VisitListEvent;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.VisitListAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.VisitPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FollowUpListFragment extends BaseFragment{
    CommonSwipeRefreshLayout refreshLayout;
    VisitListAdapter adapter;

    long userId;
    /**
     * Starts true, so the first request from loadData is treated as a refresh and its failure is
     * shown as a toast rather than a load-more footer error.
     */
    boolean isRefreshing=true;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Bundle.getLong returns 0 when the key is absent, so without a "userId" argument the
            // list is requested for 0.
            userId=bundle.getLong("userId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public String getTitle() {
        return getString(R.string.follow_up_record);
    }

    public VisitPresenter newPresenter(){
        return new VisitPresenter();
    }

    @Override
    public void initViews() {
        refreshLayout=(CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Set before requestList, because the presenter call and a later showError both
                // read this flag.
                isRefreshing=true;
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefreshing=false;
                requestList();
            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(layoutManager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line,getContext(),R.dimen.divider,R.dimen.divider_16));

        adapter=new VisitListAdapter();
        // The visit adapter is wrapped so the refresh layout can drive the load-more footer (end,
        // complete or error) below the real rows.
        LoadMoreAdapter loadMoreAdapter=new LoadMoreAdapter(adapter,refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                BaseVisit visit =adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("baseVisit", visit);
                // Passes the tapped visit's own userId, not this fragment's userId field.
                bundle.putLong("userId",visit.userId);
                IntentHelper.startCommonPageWithBundle(getContext(), VisitDetailFragment.class.getName(),bundle);
            }
        });

        super.initViews();
    }

    @Override
    public void loadData() {
        // Shows the loading state once for the first request; later refresh and load-more requests
        // rely on the refresh layout's own indicators.
        stateView.showLoading();
        requestList();
    }

    public void requestList(){
        ((VisitPresenter)presenter).requestVisitList(isRefreshing,userId);
    }

    @Subscribe
    public void onEvent(VisitListEvent event) {
        // Every subscribed instance receives every VisitListEvent, so events raised by another
        // screen's presenter are dropped here.
        if(event.presenter!= presenter){
            return;
        }
        // Stops the spinner for both outcomes before branching on the event type.
        refreshLayout.setRefreshing(false);
        switch (event.eventType){
            // Type 1000 carries a page of data and an end flag; 1001 is passed to the shared error
            // handler.
            case 1000:
                showList(event.dataList,event.end);
                break;
            case 1001:
                handleEventError(event,true);
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        // A failed load-more marks the footer as an error so the user can retry there; a failed
        // refresh shows the message as a toast.
        if(!isRefreshing){
            refreshLayout.setLoadMoreError();
        }else{
            ToastUtil.show(getContext(),errorMsg);
        }
    }

    public void showList(List<BaseVisit> list,boolean end){
        // An empty result switches to the empty state and leaves the adapter's current data
        // untouched.
        if(list.size()==0){
            stateView.showEmpty();
        }else{
            stateView.showContent();
            adapter.setData(list);
        }
        // end set means no further pages, so the footer stops offering load-more; otherwise it is
        // reset for the next page.
        if(end){
            refreshLayout.setLoadMoreEnd();
        }else{
            refreshLayout.setLoadMoreComplete();
        }
    }
}
