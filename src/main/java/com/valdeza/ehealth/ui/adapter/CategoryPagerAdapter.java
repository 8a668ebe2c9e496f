package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.ehealth.model.entity.Category;

import java.util.ArrayList;

/**
 * One page per category: the category's fragment class, with the category ("category") and the
 * page index ("tabPosition") as its arguments; the tab title is the category name.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    final ArrayList<Category> categories;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<Category> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        Category category = categories.get(position);
        try {
            Fragment fragment = (Fragment) Class.forName(category.getFragmentName()).newInstance();
            Bundle args = new Bundle();
            args.putParcelable("category", category);
            args.putInt("tabPosition", position);
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCateName();
    }
}
