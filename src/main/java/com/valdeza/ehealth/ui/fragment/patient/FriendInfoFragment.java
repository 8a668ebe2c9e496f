/*
 * Read-only profile of one user. onCreate takes the id from the "userId" argument, loadData asks
 * DistributionPresenter for that user, and the MyInfoEvent reply fills the views found in
 * initView.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 详细资料
 */
public class FriendInfoFragment extends BaseFragment<DistributionPresenter> {

    /**
     * Stays 0 when no arguments are given, and 0 is then sent as the user id.
     */
    long userId;

    ImageView avatar;
    TextView nameText;
    TextView sexText;
    TextView phoneText;
    TextView titleText;
    TextView orgText;
    TextView departText;

    @Override
    public String getTitle() {
        return "详细资料";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_info;
    }

    @Override
    public DistributionPresenter createPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("userId");
        }
    }

    @Override
    public void initView() {
        avatar = (ImageView) rootView.findViewById(R.id.ic_user_ava);
        nameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        orgText = (TextView) rootView.findViewById(R.id.tv_org);
        // The views must be found before any event arrives, because bindUser writes to them
        // directly.
        departText = (TextView) rootView.findViewById(R.id.tv_depart);
    }

    @Override
    public void loadData() {
        // The result is handled in onEvent, not returned here.
        presenter.loadUserInfo(userId);
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // Every subscribed page receives each MyInfoEvent, so events from other presenters are
        // dropped.
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                bindUser(event.userObj);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    void bindUser(UserInfo user) {
        // The user's default resource is used for both fallback images of the avatar.
        ImageLoader.getInstance().load(getContext(), avatar, Uri.parse(user.getPhotoUrl()), true, user.getDefaultRes(), user.getDefaultRes());
        nameText.setText(user.getDocName());
        // Gender 1 shows 男, 0 shows 女, and any other value leaves the field blank.
        sexText.setText(user.gender == 1 ? "男" : user.gender == 0 ? "女" : "");
        phoneText.setText(user.getBindPhone(false));
        titleText.setText(user.titlesName);
        orgText.setText(user.orgNames);
        departText.setText(user.departmentName);
    }
}
