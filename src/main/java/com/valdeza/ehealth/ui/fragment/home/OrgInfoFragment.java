/*
 * Shows the organisation's name, address and phone from the "orgInfo" argument, titled with the
 * second entry of orgServices.
 */
package com.valdeza.ehealth.ui.fragment.home;

import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.news.OrgInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;

/**
 * 机构简介（参数 orgInfo、orgId、orgHome）
 */
public class OrgInfoFragment extends BaseFragment<BasePresenter> {

    @Override
    public String getTitle() {
        // Index 1 of orgServices; OrgHomeFragment uses index 0.
        return getResources().getStringArray(R.array.orgServices)[1];
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_org_info;
    }

    @Override
    public void initViews() {
        // Needs arguments holding "orgInfo"; the three text views below are filled from it once
        // the view exists.
        OrgInfo orgInfo = getArguments().getParcelable("orgInfo");
        ((TextView) rootView.findViewById(R.id.tv_org_name)).setText(orgInfo.orgNames);
        ((TextView) rootView.findViewById(R.id.tv_address)).setText(orgInfo.address);
        ((TextView) rootView.findViewById(R.id.tv_tel)).setText(orgInfo.tel);
        super.initViews();
    }
}
