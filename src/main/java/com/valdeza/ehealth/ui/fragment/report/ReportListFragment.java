/*
 * Shows one status tab of pre-registration (patient report) entries as a vertical list, and opens
 * the pre-registration detail page for a tapped row. loadData reads the optional "category"
 * argument, shows the loading state and asks the presenter for that status's list. The result
 * comes back as a PreRegistListEvent, which onEvent turns into list content, an empty state or an
 * error. The adapter built in initView is used by both the click handler and onEvent, so initView
 * must run before the first event arrives.
 */
package com.valdeza.ehealth.ui.fragment.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PreRegistListEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PreRegistAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.preregist.PreRegistDetailFragment;
import com.valdeza.ehealth.ui.presenter.PreRegistPresenter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 患者报到列表（一个状态的标签页）：参数category的cateType为状态（0全部、1待确认、2已拒绝、3已同意），行进入预登记详情
 */
public class ReportListFragment extends BaseFragment<PreRegistPresenter> {

    PreRegistAdapter adapter;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public PreRegistPresenter createPresenter() {
        return new PreRegistPresenter();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PreRegistAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail page is keyed by the row's perId, taken from the adapter's item at
                // the tapped position.
                bundle.putLong("perId", adapter.getRegist(position).perId);
                IntentHelper.startCommonPageWithBundle(getContext(), PreRegistDetailFragment.class.getName(), bundle);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // With no arguments or no category, the status falls back to 0 below. getCateType is
        // parsed with Long.parseLong, so a non-numeric value throws NumberFormatException.
        Category category = getArguments() == null ? null : (Category) getArguments().getParcelable("category");
        stateView.showLoading();
        presenter.loadPreRegistList(category == null ? 0 : Long.parseLong(category.getCateType()));
    }

    @Subscribe
    public void onEvent(PreRegistListEvent event) {
        // Type 1002 triggers a reload before the presenter check, so every subscribed list
        // refetches on it, whatever its status tab.
        if (event.eventType == 1002) {
            loadData();
            return;
        }
        // All other events are ignored unless this fragment's own presenter posted them, so
        // sibling tabs receiving the same event type don't overwrite each other's lists.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                adapter.setItems(event.dataList);
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() == 0) {
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }
                break;
            case 1001:
                // On failure the content view is shown rather than an error view, so the list
                // already on screen stays, and handleError deals with the event.
                stateView.showContent();
                handleError(event);
                break;
        }
    }
}
