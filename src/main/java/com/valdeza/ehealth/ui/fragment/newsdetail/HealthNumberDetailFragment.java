/*
 * Profile page of a publisher with a follow toggle. initView reads the "publisher" and "status"
 * arguments. A click sends the opposite status to FollowPresenter, and its result comes back
 * through the EventCallback methods here. On success the new status is redrawn, and the event,
 * tagged with this publisher, is posted again on the event bus for other pages.
 */
package com.valdeza.ehealth.ui.fragment.newsdetail;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.BusiEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.news.Publisher;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.FollowPresenter;
import com.valdeza.ehealth.util.AvatarIcons;

import org.greenrobot.eventbus.EventBus;

/**
 * 健康号主页：参数publisher（作者或机构）与status（关注状态，1已关注），可关注 / 取消关注
 */
public class HealthNumberDetailFragment extends BaseFragment<FollowPresenter> implements EventCallback, View.OnClickListener {

    Publisher publisher;
    /**
     * Follow state; only the value 1 counts as followed, and any other value shows the add-follow
     * text.
     */
    long status;
    TextView focusView;

    @Override
    public String getTitle() {
        return getString(R.string.health_number);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_number_detail;
    }

    @Override
    public FollowPresenter createPresenter() {
        return new FollowPresenter(this);
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        publisher = args.getParcelable("publisher");
        status = args.getLong("status");
        focusView = (TextView) rootView.findViewById(R.id.btn_focus);
        // NewsDetailFragment可能传入空的publisher：只显示标题
        if (publisher == null) {
            focusView.setVisibility(View.GONE);
            return;
        }
        ((TextView) rootView.findViewById(R.id.tv_name)).setText(publisher.getPublishName());
        // The same default doctor icon is passed for both fallback images of the avatar.
        int icon = AvatarIcons.getDoctorAvatarIcon(0, false);
        ImageLoader.getInstance().display(ISATApplication.getInstance(), (ImageView) rootView.findViewById(R.id.iv_avatar),
                Uri.parse(publisher.getPhotoUrl()), true, true, icon, icon);
        focusView.setOnClickListener(this);
        showFocus();
    }

    void showFocus() {
        focusView.setText(status == 1 ? R.string.news_focused : R.string.add_focus);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        // Requests 0 when currently followed and 1 otherwise, so each click flips the state. The
        // button text changes only once onSuccess reads currentStatus from the reply.
        presenter.follow(1014102L, publisher.getBusiType(), publisher.getPublishId(), status == 1 ? 0L : 1L);
    }

    @Override
    public void onSuccess(BaseEvent event) {
        hideLoading();
        // The shown state is taken from the reply, not from the value that was requested.
        status = ((BusiEvent) event).currentStatus;
        showFocus();
        // 打开本页的文章页据此更新其关注按钮（NewsDetailFragment.onEvent(BusiEvent)）
        ((BusiEvent) event).publisher = publisher;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFailure(BaseEvent event) {
        handleError(event);
    }
}
