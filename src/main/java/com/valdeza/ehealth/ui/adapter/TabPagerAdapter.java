/*
 * Holds a ViewPager's fragments and their tab titles in two lists filled together by addFragment,
 * so index i of each belongs to the same page.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages added one by one with their tab titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    final List<Fragment> fragments = new ArrayList<>();

    final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        // Tells the pager the count grew, so a page added after attaching also appears.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
