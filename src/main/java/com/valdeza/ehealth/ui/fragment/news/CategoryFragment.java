/*
 * Reuses the whole doctor-list screen and changes only which favourites list its presenter is
 * asked for, through one pair of codes.
 */
package com.valdeza.ehealth.ui.fragment.news;

import com.valdeza.ehealth.ui.fragment.user.DoctorListFragment;

/**
 * 我的收藏的资讯页（参数 category：cateType collect、account）：收藏（1014101）的资讯（1000100106），同资讯页的收藏
 */
public class CategoryFragment extends DoctorListFragment {

    @Override
    public void requestList() {
        presenter.requestFavList(1014101L, 1000100106L);
    }
}
