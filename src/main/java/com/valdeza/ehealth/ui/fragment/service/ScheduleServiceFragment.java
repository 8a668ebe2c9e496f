/*
 * Lists pending service orders, one text row per order, and opens OrderDetailFragment for the
 * tapped order. loadData calls loadPendingOrders. onEvent keeps the returned list in orders and
 * builds the rows in the same order, so a row position indexes directly into orders. That order's
 * orderId becomes the detail page's "orderId" argument.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.ServiceOrderPresenter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 安排服务：待安排的服务订单（患者、服务包名），点行进入该订单详情（OrderDetailFragment）
 */
public class ScheduleServiceFragment extends BaseFragment<ServiceOrderPresenter> {

    ListView listView;
    List<ServiceOrder> orders;

    @Override
    public ServiceOrderPresenter createPresenter() {
        return new ServiceOrderPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.schedule_service);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_view;
    }

    @Override
    public void initView() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The key matches the one OrderDetailFragment reads in initViews.
                bundle.putLong("orderId", orders.get(position).orderId);
                IntentHelper.startCommonPageWithBundle(getContext(), OrderDetailFragment.class.getName(), bundle);
            }
        });
    }

    @Override
    public void loadData() {
        presenter.loadPendingOrders();
    }

    @Subscribe
    public void onEvent(ServiceOrderListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<String> rows = new ArrayList<>();
                // This list may be null; the rows then stay empty, so there is nothing to tap and
                // orders is never indexed.
                orders = event.dataList;
                if (event.dataList != null) {
                    for (ServiceOrder order : event.dataList) {
                        // Each row is the patient name and the pack name separated by two spaces:
                        // "A" and "B" give "A  B". A null field prints as "null".
                        rows.add(order.sickName + "  " + order.servName);
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
