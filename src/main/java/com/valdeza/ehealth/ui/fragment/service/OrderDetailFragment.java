package com.valdeza.ehealth.ui.fragment.service;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ServiceOrderGetEvent;
import com.valdeza.ehealth.event.ServicePlanListEvent;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.ui.adapter.ServicePlanAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.ServiceOrderListPresenter;
import com.valdeza.ehealth.ui.presenter.ServicePlanPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 服务订单详情（参数 orderId）：订单信息与服务计划
 */
public class OrderDetailFragment extends BaseFragment<ServiceOrderListPresenter> {
    long orderId;
    TextView packNameText, nameText, sickNameText, priceText, timeText, rateText;
    ServicePlanAdapter planAdapter;
    ServicePlanPresenter planPresenter = new ServicePlanPresenter();

    @Override
    public ServiceOrderListPresenter createPresenter() {
        return new ServiceOrderListPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.order_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void initViews() {
        orderId = getArguments().getLong("orderId");
        packNameText = (TextView) rootView.findViewById(R.id.tv_pack_name);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        sickNameText = (TextView) rootView.findViewById(R.id.tv_sick_name);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        rateText = (TextView) rootView.findViewById(R.id.tv_rate);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        planAdapter = new ServicePlanAdapter(null);
        recyclerView.setAdapter(planAdapter);
        super.initViews();
    }

    @Override
    public void loadData() {
        stateViewHelper.showLoading();
        presenter.loadOrderInfo(orderId);
        planPresenter.loadPlans(orderId);
    }

    @Subscribe
    public void onEvent(ServiceOrderGetEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                stateViewHelper.showContent();
                ServiceOrder order = event.orderObj;
                packNameText.setText(order.servName);
                nameText.setText(order.clientUserObj == null ? null : order.clientUserObj.userName);
                sickNameText.setText(order.sickName);
                priceText.setText(getString(R.string.price_symbol, order.price));
                timeText.setText(order.timeCreate);
                break;
            case 1001:
                stateViewHelper.showError();
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServicePlanListEvent event) {
        if (event.presenter != planPresenter) return;
        switch (event.eventType) {
            case 1000:
                planAdapter.setPlans(event.dataList);
                rateText.setText(planPresenter.computeCompletionRate(event.dataList));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public void onDestroy() {
        planPresenter.onDestroy();
        super.onDestroy();
    }
}
