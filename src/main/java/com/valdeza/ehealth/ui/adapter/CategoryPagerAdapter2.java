/*
 * Builds one pager page per Category, creating each page's fragment by reflection from the class
 * name the category supplies and caching it in a SparseArray keyed by tab position. getItem reads
 * the cache before creating anything, and setPrimaryItem writes back whatever fragment the pager
 * shows, so cached entries follow the fragments actually on screen. getMatchedFragments rebuilds a
 * position-keyed array by matching cached fragments against the current category list; its result
 * has the shape the five-argument constructor takes as bfs. getCount, getPageTitle and getItem all
 * index the same category list.
 */
package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.CategoryFragment;
import com.valdeza.ehealth.ui.fragment.category.FixedCategoryFragment;

import java.util.List;

public class CategoryPagerAdapter2 extends FragmentStatePagerAdapter {
    private List<Category> categories;
    /**
     * Fragment cache by tab position; getFragments hands out this same instance, and the
     * five-argument constructor adopts the caller's array.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();
    long authorId;
    long orgId;

    public CategoryPagerAdapter2(FragmentManager fm, SparseArray<BaseFragment> bfs, List<Category> categories, long authorId, long orgId) {
        super(fm);
        this.categories = categories;
        this.authorId = authorId;
        this.orgId = orgId;
        this.fragments = bfs;
        // A null bfs falls back to an empty cache, so later calls on fragments never see null.
        if (this.fragments == null) {
            this.fragments = new SparseArray<>();
        }
    }

    /**
     * This constructor leaves authorId and orgId at 0, which getItem then puts into each new
     * fragment's arguments.
     */
    public CategoryPagerAdapter2(FragmentManager fm, List<Category> categories) {
        super(fm);
        this.categories = categories;
    }

    /**
     * Returns null when the cache or the category list is empty. Every cached fragment is
     * considered, whatever its key.
     */
    public SparseArray<BaseFragment> getMatchedFragments() {
        SparseArray<BaseFragment> bfs = null;
        if (fragments.size() > 0 && getCount() > 0) {
            bfs = new SparseArray<>();
            // For each category position i every cached fragment is tested: a CategoryFragment
            // matches when its category id equals the category's id, and a FixedCategoryFragment
            // matches only the category with id 3. When several match one position the last one
            // scanned wins, since put overwrites. Example: categories with ids [3, 7] and a cached
            // CategoryFragment for 7 give {1: that fragment}.
            for (int i = 0; i < categories.size(); i ++) {
                long categoryId = categories.get(i).id;
                for (int j = 0; j < fragments.size(); j++) {
                    BaseFragment b = fragments.valueAt(j);
                    if (b instanceof CategoryFragment) {
                        if (categoryId == ((CategoryFragment) b).getCategoryId()) {
                            bfs.put(i, b);
                        }
                    } else if (b instanceof FixedCategoryFragment) {
                        if (categoryId == 3) {
                            bfs.put(i, b);
                        }
                    }
                }
            }
        }
        return bfs;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment for this position is returned as is, without new arguments.
        BaseFragment item = fragments.get(position);
        if (item == null) {
            Category category = categories.get(position);
            String className = category.getFragmentName();
            Bundle args = new Bundle();
            try {
                // The class name must name a BaseFragment subclass with an accessible no-argument
                // constructor; if it can't be found or instantiated, the stack trace is printed
                // and null is returned with nothing cached.
                Class<?> clazz = Class.forName(className);
                item = (BaseFragment) clazz.newInstance();
                args.putParcelable("category", category);
                args.putInt("tabPosition", position);
                args.putLong("authorId", authorId);
                args.putLong("orgId", orgId);
                item.setArguments(args);
                // Cached only after the arguments are attached, so a later getItem for this
                // position returns the configured instance.
                fragments.put(position, item);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCateName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Records the fragment the pager is showing at this position in the cache; it is cast to
        // BaseFragment.
        if (object instanceof Fragment) {
            fragments.put(position, (BaseFragment) object);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates: the cache keeps this position's entry, so getItem returns that same
        // instance if the page is requested again.
        super.destroyItem(container, position, object);
    }

    public SparseArray<BaseFragment> getFragments() {
        return fragments;
    }
}
