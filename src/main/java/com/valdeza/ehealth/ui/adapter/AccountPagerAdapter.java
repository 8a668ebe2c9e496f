/*
 * Supplies a pager with two OrgServiceFragment pages, each given the account string in its
 * arguments. Only the first page also gets an organisation id, taken from the application's stored
 * expert detail when one is present.
 */
package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.fragment.service.OrgServiceFragment;

public class AccountPagerAdapter extends FragmentStatePagerAdapter {
    String account;
    public AccountPagerAdapter(FragmentManager fm, String account) {
        super(fm);
        this.account = account;
    }

    @Override
    public Fragment getItem(int position) {
        OrgServiceFragment fragment = new OrgServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        // Only position 0 gets orgId. If no expert detail is stored, that page receives the
        // account alone, just like position 1.
        if (position == 0) {
            DoctorDetail detail = ISATApplication.getExpertDetail();
            if (detail != null) {
                bundle.putLong("orgId", detail.orgId);
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
