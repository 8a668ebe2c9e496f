/*
 * Builds a three-page pager for a sign record. Page 0 is a SignProjectFragment, and pages 1 and 2
 * are SignItemFragment instances told their page index as "type". Every page receives the same
 * SignInfo in its arguments, and the page titles come from string resources in the same order.
 */
package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignItemFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignProjectFragment;

public class SignPagerAdapter extends FragmentStatePagerAdapter {
    public SignInfo signInfo;
    public SignPagerAdapter(FragmentManager fm, SignInfo signInfo) {
        super(fm);
        this.signInfo = signInfo;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment ;
        Bundle bundle = new Bundle();
        bundle.putParcelable("signInfo", signInfo);
        if (position == 0) {
            fragment = new SignProjectFragment();
        } else {
            fragment = new SignItemFragment();
            // type equals the position, so the plan page gets 1 and the record page gets 2,
            // matching the titles getPageTitle returns.
            bundle.putInt("type", position);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return ISATApplication.getInstance().getString(R.string.project);
        } else if (position == 1) {
            return ISATApplication.getInstance().getString(R.string.performance_plan);
        } else {
            return ISATApplication.getInstance().getString(R.string.performance_record);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
