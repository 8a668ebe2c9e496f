package com.valdeza.ehealth.ui.fragment.service;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.ServiceOrderPresenter;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 安排服务：待安排的服务订单（患者、服务包名）
 */
public class ScheduleServiceFragment extends BaseFragment<ServiceOrderPresenter> {

    ListView listView;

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
                if (event.dataList != null) {
                    for (ServiceOrder order : event.dataList) {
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
