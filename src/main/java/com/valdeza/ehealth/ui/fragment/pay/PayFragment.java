/*
 * Shows a payment summary built from the arguments and submits the payment. onCreate reads the
 * PayRequest parcelable plus the doctor name, order name and deadline strings. initView formats
 * each value into its label through a string resource, and the pay button calls
 * RechargePresenter.pay with the same request. The outcome returns as a PayEvent matched to this
 * fragment's presenter: success shows a toast and closes the page, failure goes to handleError.
 * The presenter is declared as the raw BasePresenter type, so it is cast back to RechargePresenter
 * where pay is called.
 */
package com.valdeza.ehealth.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PayEvent;
import com.valdeza.ehealth.model.param.PayRequest;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.RechargePresenter;
import com.valdeza.lib.toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 支付：shows the order of the "request" argument (PayRequest) with docName, orderName and
 * payDeadline, and pays it.
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read in onCreate. initView dereferences request.money, so the page needs a "request"
     * argument to open.
     */
    PayRequest request;
    String docName;
    String orderName;
    String payDeadline;

    @Override
    public BasePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            request = bundle.getParcelable("request");
            docName = bundle.getString("docName");
            orderName = bundle.getString("orderName");
            payDeadline = bundle.getString("payDeadline");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.pay_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.tv_doc_name)).setText(getString(R.string.pay_team, docName));
        ((TextView) rootView.findViewById(R.id.tv_order_name)).setText(getString(R.string.pay_order, orderName));
        ((TextView) rootView.findViewById(R.id.tv_price)).setText(getString(R.string.sign_price, request.money));
        ((TextView) rootView.findViewById(R.id.tv_deadline)).setText(getString(R.string.pay_deadline, payDeadline));
        // The listener is this fragment. onClick does not check the view id, so any view given
        // this listener starts a payment.
        rootView.findViewById(R.id.tv_pay).setOnClickListener(this);
        super.initView();
    }

    @Override
    public void onClick(View v) {
        // Progress is shown before the asynchronous call and hidden in onEvent, whichever outcome
        // this presenter reports.
        showProgress();
        ((RechargePresenter) presenter).pay(request);
    }

    @Subscribe
    public void onEvent(PayEvent event) {
        // PayEvents from other presenters are ignored, so only this page's own payment result
        // hides its progress and finishes it.
        if (event.presenter != presenter) {
            return;
        }
        hideProgress();
        // 1000 means paid and 1001 means failed. Progress has already been hidden in either case,
        // and any other type does nothing more.
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
