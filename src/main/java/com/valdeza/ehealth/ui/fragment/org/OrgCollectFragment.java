/*
 * Reuses the doctor-list screen and overrides only requestList, so the list is fetched with a
 * different pair of codes and shown exactly as the doctor list.
 */
package com.valdeza.ehealth.ui.fragment.org;

import com.valdeza.ehealth.ui.fragment.user.DoctorListFragment;

/**
 * 我的收藏的机构页（参数 category：cateType collect、account）：关注的机构，列表同关注的医生
 */
public class OrgCollectFragment extends DoctorListFragment {

    /** 机构的busiType代码中没有给出，取1000100107（健康号104、医生105、资讯106、点赞108之间） */
    @Override
    public void requestList() {
        presenter.requestFavList(1014102L, 1000100107L);
    }
}
