/*
 * Reuses PacketFragment's list of the user's services, but opens ServiceDetailFragment for the
 * tapped service instead of posting it to the chat.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.os.Bundle;

import com.valdeza.ehealth.model.entity.org.SpecialService;
import com.valdeza.ehealth.util.IntentHelper;

/**
 * 服务包：列出自己的服务包（同PacketFragment），点选一项进入服务详情
 */
public class ServicePackFragment extends PacketFragment {

    @Override
    protected void onServiceChosen(SpecialService service) {
        Bundle bundle = new Bundle();
        // The detail page reads the service id under "referrUserId", so the same key is used here.
        // Unlike the base handler, this one leaves the list page open.
        bundle.putLong("referrUserId", Long.valueOf(service.servId));
        IntentHelper.startCommonPageWithBundle(getContext(), ServiceDetailFragment.class.getName(), bundle);
    }
}
