/*
 * Shows a paged, swipe-to-refresh list of InviteAnswerList rows for the Category in the fragment
 * arguments, with the category name choosing one of three feeds. requestPage maps the name's
 * ending to FragmentPresenter.requestAnswers with type 0 or 1, or to requestCommunityNews.
 * lazyLoad and pull-to-refresh request with isRefresh true, and load-more requests with it false.
 * Replies arrive as InviteAnswerEvent posts on an EventBus subscriber. onEvent keeps only replies
 * from its own presenter, merges them into answerList according to isRefresh, and advances pageNo.
 * The adapter receives the category name with the rows. Row and share taps open the response and
 * publish pages.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.InviteAnswerEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.work.InviteAnswerList;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.InviteAnswerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class InviteAnswerTabFragment extends BaseFragment
{
    CommonSwipeRefreshLayout refreshLayout;


    InviteAnswerAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    /**
     * Read from the "category" argument in initData; only its name is used here, to pick the feed.
     */
    Category category;
    /**
     * Records which kind of request was sent last, so onEvent knows whether to clear the gathered
     * rows.
     */
    boolean isRefresh = true;
    boolean enabledFlag = true;
    boolean visibleFlag = true;

    /**
     * Request page counter, moved only by success responses in onEvent.
     */
    private long pageNo = 1l;
    /**
     * All rows shown so far, kept across load-more pages.
     */
    private ArrayList<InviteAnswerList> answerList = new ArrayList<>();


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public FragmentPresenter newPresenter(){
        return new FragmentPresenter();
    }

    @Override
    public void initData() {
        // Read before initPage and super.initData, because every requestPage call dereferences
        // category.
        category = getArguments().getParcelable("category");
        initPage();
        super.initData();
    }



    private void initPage(){
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));

        adapter = new InviteAnswerAdapter(getContext());

        // The wrapper is set on the list, so positions seen in click callbacks count its headers.
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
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


        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {

                // Header rows belong to the wrapper, so subtracting their count gives the row
                // index, e.g. position 2 with one header is row 1.
                InviteAnswerList list  = adapter.getItem(position - wrapperAdapter.getHeaderCount());

                if(view.getId() == R.id.ll){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("list",list);
                    IntentHelper.startCommonPageWithBundle(getContext(), WorkStatusResponseFragment.class.getName(),bundle);
                }else if( view.getId() == R.id.iv_share){
                    Bundle bundle = new Bundle();
                    // Both values go in as longs; the publish page gets the row's conId and the
                    // stored user id.
                    bundle.putLong("conId",Long.valueOf(list.getConId()));
                    bundle.putLong("userid", Long.valueOf(SettingsStore.getInstance().getUserId()));
                    IntentHelper.startCommonPageWithBundle(getContext(), ReferPublishFragment.class.getName(),bundle);
                }

            }
        });
    }


    /**
     * Initial load: loading view first, then a refresh request so the first reply starts the list
     * afresh.
     */
    @Override
    public void lazyLoad() {
        isRefresh = true;

        stateViewHelper.showLoading();

        requestPage();

    }

    private void requestPage(){

        long userId = ISATApplication.getLoginUserId();
        // "邀请回答" sends type 0 and "推荐回答" sends type 1 to requestAnswers; "社群动态" calls
        // requestCommunityNews with no type. A name with none of these endings sends no request.
        if(category.getCateName().endsWith("邀请回答")){
            ((FragmentPresenter) presenter).requestAnswers(isRefresh,userId,pageNo,0);
        }else if(category.getCateName().endsWith("推荐回答")){
            ((FragmentPresenter) presenter).requestAnswers(isRefresh,userId,pageNo,1);
        }else if(category.getCateName().endsWith("社群动态")){
            ((FragmentPresenter) presenter).requestCommunityNews(isRefresh,userId,pageNo);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inviteanswer;
    }

    @Override
    public String getTitle() {
        return null;
    }


    /**
     * Gets every InviteAnswerEvent posted, whichever presenter it came from.
     */
    @Subscribe
    public void onEvent(InviteAnswerEvent event){

        // A 1002 from any presenter reloads this feed as a refresh, even when the ownership check
        // below then returns.
        if(event.eventType == 1002){
            isRefresh = true;
            requestPage();
        }
        // Replies from other presenters are ignored from here on.
        if(event.presenter != presenter){
            return;
        }

        refreshLayout.setRefreshing(false);

        switch (event.eventType){
            case 1000 :
                stateViewHelper.showContent();

               List<InviteAnswerList> list = event.data.getList();
               // Worked case: a refresh reply resets pageNo to 1 and then increments it to 2, so
               // load-more then asks for page 2.
               if(isRefresh){
                   answerList.clear();
                   pageNo= 1;
               }
               pageNo ++;
               if(list != null && list.size() > 0){
                    answerList.addAll(list);
                    // The adapter also gets the category name, the same value that chose the
                    // request.
                    adapter.setData(answerList,category.getCateName());
               }

                // Uses the total gathered so far, so an empty later page does not hide existing
                // rows.
                if(answerList.size() == 0){
                    stateViewHelper.showEmpty();
                }

                // Runs for every success reply, empty pages included.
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
