/*
 * Shows one special service's name, accepting party, price and description. The service id is read
 * in onCreate from the "referrUserId" argument, and loadData asks EvaPresenter for that service.
 * The ServInfoEvent carrying the result fills the text views by looking each one up in rootView.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ServInfoEvent;
import com.valdeza.ehealth.model.entity.org.SpecialService;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.EvaPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 特色服务详情（参数referrUserId = servId）
 */
public class ServiceDetailFragment extends BaseFragment {

    long servId;

    @Override
    public BasePresenter createPresenter() {
        return new EvaPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without this argument, servId stays 0 and 0 is the id that gets requested.
            servId = args.getLong("referrUserId");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.specialservice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_detail;
    }

    @Override
    public void loadData() {
        ((EvaPresenter) presenter).loadService(servId);
    }

    @Subscribe
    public void onEvent(ServInfoEvent event) {
        // Only answers from this fragment's own presenter are shown.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                SpecialService service = event.servObj;
                ((TextView) rootView.findViewById(R.id.tv_name)).setText(service.servName);
                ((TextView) rootView.findViewById(R.id.tv_accept_name)).setText(service.acceptName);
                ((TextView) rootView.findViewById(R.id.tv_price)).setText(getString(R.string.rmb_symbol) + service.price);
                ((TextView) rootView.findViewById(R.id.tv_desc)).setText(service.desp);
                break;
            case 1001:
                showError(event);
                break;
        }
    }
}
