/*
 * Lists appointment orders and lets rows be confirmed, cancelled or opened. One item click
 * listener decides by the clicked view: the accept and cancel buttons call opAppoint directly, and
 * any other view opens AppointDetailFragment with the item. loadData reloads the whole list. It
 * runs on first load, after a successful operation here, and on WorkEvent 1002, which
 * AppointDetailFragment posts after its own operation. List and operation results are matched to
 * this fragment's presenter.
 */
package com.valdeza.ehealth.ui.fragment.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.AppointListEvent;
import com.valdeza.ehealth.event.AppointOpEvent;
import com.valdeza.ehealth.event.WorkEvent;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;
import com.valdeza.ehealth.ui.adapter.AppointOrderAdapter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 预约订单列表：确认（opType 0）、取消（opType 1），其余按钮与行进入预约详情
 */
public class AppointmentFragment extends BaseFragment<OrderContactPresenter> {

    AppointOrderAdapter adapter;

    @Override
    public String getTitle() {
        return getString(R.string.appointment_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public OrderContactPresenter createPresenter() {
        return new OrderContactPresenter();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppointOrderAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The order is resolved before the branch so both paths use the same one.
                AppointOrderItem item = adapter.getOrderAt(position);
                if (view.getId() == R.id.btn_accept || view.getId() == R.id.btn_cancel) {
                    showLoading();
                    // opType is 0 for accept and 1 for cancel. orderid is parsed from its string,
                    // so a non-numeric id throws here.
                    presenter.opAppoint(view.getId() == R.id.btn_accept ? 0 : 1, Long.valueOf(item.orderid));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", item);
                    IntentHelper.startCommonPageWithBundle(getContext(), AppointDetailFragment.class.getName(), bundle);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        stateView.showLoading();
        // Always a full refresh; this list has no load-more.
        presenter.loadAppointments(true, null, null);
    }

    @Subscribe
    public void onEvent(AppointListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                adapter.setOrders(event.docOderList);
                // The empty state is chosen when the adapter holds no orders after this result.
                if (adapter.getOrderCount() == 0) {
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }
                break;
            case 1001:
                // The loading state is cleared before the error is handled, so the state view does
                // not stay on loading.
                stateView.showContent();
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(AppointOpEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        if (event.eventType == 1000) {
            // The whole list reloads instead of one row being updated.
            loadData();
        } else if (event.eventType == 1001) {
            handleError(event);
        }
    }

    /** 预约详情里操作后刷新 */
    @Subscribe
    public void onEvent(WorkEvent event) {
        // No presenter check here: a WorkEvent 1002 from any sender, including
        // AppointDetailFragment, reloads the list.
        if (event.eventType == 1002) {
            loadData();
        }
    }
}
