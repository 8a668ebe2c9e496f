/*
 * Shows one entry that opens the phone contact page in the common page host, forwarding this
 * page's groupType.
 */
package com.valdeza.ehealth.ui.fragment.contact;

import android.os.Bundle;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.PhoneContactFragment;
import com.valdeza.ehealth.util.IntentHelper;

/**
 * 添加医生：从手机通讯录邀请（groupType 2 医生）
 */
public class AddContactFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return "添加医生";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_contact;
    }

    @Override
    public void initView() {
        // Each tap builds a fresh Bundle, so the contact page always gets the current groupType.
        rootView.findViewById(R.id.rl_phone_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Without arguments the groupType passed on is 0.
                bundle.putLong("groupType", getArguments() != null ? getArguments().getLong("groupType") : 0);
                IntentHelper.startCommonPageWithBundle(getContext(), PhoneContactFragment.class.getName(), bundle);
            }
        });
    }
}
