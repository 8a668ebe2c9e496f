/*
 * Supplies the pages of one person's health record: a file page, a consult page and a selectable
 * record list, each given its input through an argument bundle. Because FragmentStatePagerAdapter
 * may destroy and recreate pages, getItem builds a new fragment with fresh arguments on every
 * call. Page titles come from a fixed array indexed by position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.order.OrderFragment;
import com.valdeza.ehealth.ui.fragment.patient.ConsultFragment;
import com.valdeza.ehealth.ui.fragment.patient.HealthFileFragment;
import com.valdeza.ehealth.ui.fragment.record.SelectableRecordListFragment;

public class HealthRecordPagerAdapter2 extends FragmentStatePagerAdapter {
    private UserInfo userInfo;
    private long relationId;
    private String[] titles = new String[]{"档案", "咨询", "诊疗记录", "订单"};

    public HealthRecordPagerAdapter2(FragmentManager fm, UserInfo userInfo, long relationId) {
        super(fm);
        this.userInfo = userInfo;
        this.relationId = relationId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Every fragment receives a bundle, even the order fragment, whose bundle stays empty.
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putParcelable("userInfo", userInfo);
            bundle.putLong("relId", relationId);
            fragment = new HealthFileFragment();
        } else if (position == 1) {
            // The consult page is keyed by the user id passed as a string.
            bundle.putString("identify", String.valueOf(userInfo.userId));
            fragment = new ConsultFragment();
        } else if (position == 2) {
            // The record list reads its setup from a Category parcel built with the user's id and
            // that fragment's class name.
            bundle.putParcelable("category", Category.createCategory(-1, "诊疗记录",
                    "showAdd", userInfo.userId, null,
                    SelectableRecordListFragment.class.getName()));
            fragment = new SelectableRecordListFragment();
        } else if (position == 3) {
            fragment = new OrderFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The pager asks for three pages, positions 0 to 2.
        return 3;
    }
}
