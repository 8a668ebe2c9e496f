/*
 * Reuses CommentFragment but swaps in a presenter that asks only for doctors' replies. It also
 * re-posts the sticky all-replies count after each of its own list loads.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import com.valdeza.ehealth.event.CommentEvent;
import com.valdeza.ehealth.model.entity.sign.Comment1Info;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 只看医生：评论列表只取医生的回复（onlyDoc）
 */
public class OnlyDoctorFragment extends CommentFragment {

    @Override
    public FragmentPresenter newPresenter() {
        return new FragmentPresenter() {
            @Override
            public void getCommentList(boolean refresh, long conId, int onlyDoc, long pageNum) {
                // Whatever onlyDoc the caller passes is replaced by 1, so every page request asks
                // for doctors only.
                super.getCommentList(refresh, conId, 1, pageNum);
            }
        };
    }

    /** 医生回复的条数不是全部回复数：列表加载后放回“全部回复”标签的数 */
    @Override
    @Subscribe
    public void onEvent(CommentEvent event) {
        // Read before super.onEvent, so the saved value is the one present before this list's own
        // handling; it is re-posted only for this presenter's events and only if one existed.
        Comment1Info allReplies = EventBus.getDefault().getStickyEvent(Comment1Info.class);
        super.onEvent(event);
        if (event.presenter == presenter && allReplies != null) {
            EventBus.getDefault().postSticky(allReplies);
        }
    }
}
