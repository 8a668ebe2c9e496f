/*
 * Lists health plans for one category in a paged RecyclerView and opens a plan's detail when it is
 * clicked. loadData shows the loading state and asks for the first page. LoadMoreAdapter wraps
 * PlanAdapter, and its retry listener asks for the next page. Each result arrives as a
 * PlanListEvent for this presenter; it fills the adapter, sets the load-more footer and switches
 * the state view between empty and content. loadPlans and onPlanClick are public hooks that
 * subclasses override to change what is loaded or what a click does, while keeping this list and
 * its event handling.
 */
package com.valdeza.ehealth.ui.fragment.plan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.PlanListEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PlanAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.PlanPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 一类健康计划的列表（参数category：id为计划类型，cateType为机构id），点选进入计划详情
 */
public class CategoryListFragment extends BaseFragment<PlanPresenter> {

    PlanAdapter adapter;
    LoadMoreAdapter loadMoreAdapter;

    @Override
    public String getTitle() {
        // A null title here; HealthPlanFragment overrides it with its own.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlanAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The click listener sits on the inner PlanAdapter, not on the load-more wrapper,
                // so position indexes the plans directly.
                onPlanClick(adapter.getPlan(position));
            }
        });
        // 列表到底时加载下一页（PlanPresenter每页10条）
        loadMoreAdapter = new LoadMoreAdapter(adapter, recyclerView);
        loadMoreAdapter.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry passes refresh false, unlike the true that loadData uses for the first
                // page.
                loadPlans(false);
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
    }

    @Override
    public void loadData() {
        stateView.showLoading();
        loadPlans(true);
    }

    public void loadPlans(boolean refresh) {
        // Without a "category" argument the list falls back to plan type 0 and the organisation id
        // from SettingsStore.
        Category category = getArguments() == null ? null : (Category) getArguments().getParcelable("category");
        if (category == null) {
            presenter.loadPlans(refresh, 0, null, SettingsStore.getInstance().getOrgId(), 0, 0);
        } else {
            // cateType holds a numeric string that is parsed with Long.parseLong; for example "37"
            // becomes 37. A null or non-numeric value throws NumberFormatException.
            presenter.loadPlans(refresh, category.getId(), null, Long.parseLong(category.getCateType()), 0, 0);
        }
    }

    public void onPlanClick(PlanInfo plan) {
        // The base behaviour opens the detail page by plan id alone. The subclasses replace this.
        IntentHelper.openPlanDetailById(getContext(), plan.planId);
    }

    @Subscribe
    public void onEvent(PlanListEvent event) {
        // Each instance, including those of subclasses, has its own presenter, so only its own
        // list results pass.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                adapter.setPlans(event.dataList);
                // event.end marks the last page: the footer then shows no-more, otherwise
                // load-complete.
                if (event.end) loadMoreAdapter.showNoMore(); else loadMoreAdapter.showLoadComplete();
                // The empty state is chosen from the adapter's count after setPlans, not from the
                // size of this one page.
                if (adapter.getItemCount() == 0) {
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }
                break;
            case 1001:
                // On failure the loading state is switched to content before the error is handled,
                // so the spinner does not stay up.
                stateView.showContent();
                handleError(event);
                break;
        }
    }
}
