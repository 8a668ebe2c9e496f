package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PayEvent;
import com.valdeza.ehealth.event.RechargeListEvent;
import com.valdeza.ehealth.model.param.PayRequest;
import com.valdeza.ehealth.model.param.RechargeRequest;

import rx.Subscription;

/**
 * ViewPresenter for recharge.
 */
public class RechargePresenter extends BasePresenter {


    public void recharge(int recTypeId, String money) {
        RechargeRequest request = new RechargeRequest();
        request.money = money;
        request.tradeMode = recTypeId;
        // The description is the localized recharge string, so it follows the app's current
        // locale.
        request.desp = ISATApplication.getInstance().getString(R.string.recharge);
        // The amount is sent as the string it is given. Unlike the list request, this goes through
        // subscribeSk with useAlt set to true, and the result arrives as a PayEvent.
        Subscription subscription = getApi().subscribeSk("userRecharge.mo", request, PayEvent.class, this, true);
        subscriptions.add(subscription);
    }

    /** 支付 a business order (PayFragment); the reply arrives as a PayEvent like recharge's. */
    public void pay(PayRequest request) {
        subscriptions.add(getApi().subscribeSk("userPay.mo", request, PayEvent.class, this, true));
    }

    public void loadRechargeList() {
        Subscription subscription = getApi().subscribeSk("rechargeList.mo", null, RechargeListEvent.class, this);
        subscriptions.add(subscription);
    }
}
