package com.valdeza.ehealth.ui.fragment.workstatus;

import com.valdeza.ehealth.ui.presenter.FragmentPresenter;

/**
 * 只看医生：评论列表只取医生的回复（onlyDoc）
 */
public class OnlyDoctorFragment extends CommentFragment {

    @Override
    public FragmentPresenter newPresenter() {
        return new FragmentPresenter() {
            @Override
            public void getCommentList(boolean refresh, long conId, int onlyDoc, long pageNum) {
                super.getCommentList(refresh, conId, 1, pageNum);
            }
        };
    }
}
