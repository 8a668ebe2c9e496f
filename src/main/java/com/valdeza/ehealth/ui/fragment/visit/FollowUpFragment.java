/*
 * Runs in one of two modes, chosen in initView by whether the arguments contain userId. Without
 * it, the page only hosts a FollowUpListFragment in fl_container and loads nothing itself. With
 * it, the page lists the user's visit plans page by page through VisitPresenter. The
 * VisitListEvent reply fills VisitListAdapter, and tapping a plan posts a VisitItem on the
 * EventBus and closes the page.
 */
package com.valdeza.ehealth.ui.fragment.visit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.VisitListEvent;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;
import com.valdeza.ehealth.model.entity.im.VisitItem;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.VisitListAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.VisitPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 随访：从首页打开时内容为随访记录列表（FollowUpListFragment）；从聊天打开（参数userId）时列出随访计划，点选一项发到聊天（visitObj卡片）
 */
public class FollowUpFragment extends BaseFragment<VisitPresenter> {

    VisitListAdapter adapter;
    LoadMoreAdapter loadMoreAdapter;
    long userId;
    boolean fromChat;

    @Override
    public String getTitle() {
        return getString(R.string.follow_up);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_up;
    }

    @Override
    public VisitPresenter createPresenter() {
        return new VisitPresenter();
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        // Only the key's presence is tested, so any userId, even 0, selects the chat mode.
        fromChat = args != null && args.containsKey("userId");
        if (!fromChat) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, new FollowUpListFragment()).commit();
            // Returning here leaves adapter and loadMoreAdapter null; loadData also returns early
            // in this mode, so this page sends no request that onEvent would have to handle.
            return;
        }
        userId = args.getLong("userId");
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VisitListAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                BaseVisit visit = adapter.getItem(position);
                // ChatFragment / ChatFragment2 收到后发出visitObj卡片（userAction 104）
                VisitItem item = new VisitItem();
                // visitId is sent as text, so 42 becomes "42".
                item.visitId = String.valueOf(visit.visitId);
                item.visitName = visit.visitName;
                EventBus.getDefault().post(item);
                // The page closes right after posting, so a single tap both sends the plan and
                // leaves.
                closePage();
            }
        });
        // 列表到底时加载下一页（VisitPresenter每页10条）
        loadMoreAdapter = new LoadMoreAdapter(adapter, recyclerView);
        loadMoreAdapter.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry passes false, while loadData passes true for the first request.
                presenter.requestVisitList(false, userId);
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
    }

    @Override
    public void loadData() {
        if (!fromChat) return;
        stateView.showLoading();
        presenter.requestVisitList(true, userId);
    }

    @Subscribe
    public void onEvent(VisitListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                adapter.setData(event.dataList);
                // The server's end flag picks the footer: no-more after the last page, otherwise a
                // completed footer ready for the next scroll.
                if (event.end) loadMoreAdapter.showNoMore(); else loadMoreAdapter.showLoadComplete();
                if (adapter.getItemCount() == 0) {
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }
                break;
            case 1001:
                // An error shows content rather than the error view, so plans already loaded stay
                // visible while handleError reports the failure.
                stateView.showContent();
                handleError(event);
                break;
        }
    }
}
