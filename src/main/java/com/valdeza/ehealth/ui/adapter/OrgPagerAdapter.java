/*
 * Supplies the tab pages for one organisation. The page count and titles come from the orgServices
 * string array, and getItem creates one of four fragment types by index. Every fragment is given
 * the same Bundle, which the constructor fills with orgInfo and orgId. setPrimaryItem records the
 * fragment currently shown at each position in a SparseArray, and getItem returns a recorded
 * fragment instead of building a new one.
 */
package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.news.OrgInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.home.OrgHomeFragment;
import com.valdeza.ehealth.ui.fragment.home.OrgInfoFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.CategoryFragment;
import com.valdeza.ehealth.ui.fragment.service.OrgServiceFragment;

public class OrgPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled only by setPrimaryItem, so a position gets an entry only after it has been the
     * primary page.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();
    String[] titles;
    /**
     * One Bundle instance is passed to every fragment. Keys added while building one page, such as
     * orgHome, category and type, stay in it and are seen by every fragment given the Bundle
     * afterwards.
     */
    Bundle args = new Bundle();

    public OrgPagerAdapter(FragmentManager fragmentManager, OrgInfo orgInfo) {
        super(fragmentManager);
        // The length of this array sets getCount. getItem creates fragments only for positions 0
        // to 3.
        titles = ISATApplication.getInstance().getResources().getStringArray(R.array.orgServices);
        args.putParcelable("orgInfo", orgInfo);
        args.putLong("orgId",orgInfo.orgId);
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = fragments.get(i);
        if(fragment == null){
            if(i == 0 ){
                fragment = new OrgHomeFragment();
            }else if(i==1){
                fragment = new OrgInfoFragment();
                args.putBoolean("orgHome", true);
            }else if(i == 2 ){
                fragment = new OrgServiceFragment();

            }else if( i== 3){
                fragment = new CategoryFragment();
                // Page 3 is a CategoryFragment opened on a category labelled with the "all" string
                // and id string "0".
                Category category = Category.createCategory(0, ISATApplication.getInstance().getString(R.string.all),"0", 0L,null, CategoryFragment.class.getName());
                args.putParcelable("category", category);
                args.putInt("type", 2051);
            }
        }
        // Arguments are also set again on a fragment that came from the cache.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The check is against Fragment, but the stored value is cast to BaseFragment, so every
        // page must be a BaseFragment.
        if (object instanceof Fragment)
            fragments.put(position, (BaseFragment) object);
    }

    @Override
    public void destroyItem(ViewGroup vp, int po, Object obj) {
        super.destroyItem(vp, po, obj);
    }
}
