/*
 * Lists friend requests: loadData asks the DoctorDetailPresenter for them, and the result comes
 * back as an ApplyListEvent on the main thread. The event handler fills ApplyAdapter, then
 * switches the state view between content, empty and error. Only events carrying this page's
 * presenter are handled.
 */
package com.valdeza.ehealth.ui.fragment.contact;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ApplyListEvent;
import com.valdeza.ehealth.ui.adapter.ApplyAdapter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DoctorDetailPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请列表：我发出的和收到的好友申请
 */
public class ApplyListFragment extends BaseFragment {
    /**
     * Set in initView; onEvent uses adapter, so events must not arrive before the views exist,
     * which BaseFragment's registration order ensures.
     */
    RecyclerView recyclerView;
    ApplyAdapter adapter;

    @Override
    public String getTitle() {
        return getString(R.string.apply_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    /**
     * Overrides the start of BaseFragment's presenter chain; loadData and onEvent cast presenter
     * back to DoctorDetailPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return new DoctorDetailPresenter();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ApplyAdapter();
        // 同意、拒绝：代码中没有审核的接口
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // The loading state shows until the event switches it; the error view's retry calls
        // loadData again.
        stateViewHelper.showLoading();
        ((DoctorDetailPresenter) presenter).loadApplyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyListEvent event) {
        // Other pages with their own presenters get the same events, so events for another
        // presenter are skipped.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                adapter.setApplies(event.dataList);
                // Both a null and an empty list show the empty state.
                if (event.dataList != null && event.dataList.size() > 0) {
                    stateViewHelper.showContent();
                } else {
                    stateViewHelper.showEmpty();
                }
                break;
            case 1001:
                // The error state is set first; handleError then adds the toast.
                stateViewHelper.showError();
                handleError(event);
                break;
        }
    }
}
