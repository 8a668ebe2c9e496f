/*
 * Fetches one user's profile by the userId argument through DistributionPresenter. When the
 * MyInfoEvent reply arrives, it fills the photo, name, gender, birth date and phone views. Replies
 * from other presenters are ignored, and a failure goes to handleError.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已注册的手机联系人的资料（参数 userId、groupType）
 */
public class PatientDetailFragment extends BaseFragment {
    long userId;

    @Override
    public String getTitle() {
        return getString(R.string.patient_detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public void loadData() {
        // userId is read on each loadData; a missing key gives 0, since Bundle.getLong defaults to
        // 0.
        userId = getArguments().getLong("userId");
        showLoading();
        ((DistributionPresenter) presenter).loadUserInfo(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                hideLoading();
                // Gender 1 shows male and 0 shows female; any other value, for example 2, leaves
                // the sex field blank.
                UserInfo user = event.userObj;
                ImageLoader.getInstance().display(getContext(), (ImageView) rootView.findViewById(R.id.iv_user_ava),
                        Uri.parse(user.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);
                ((TextView) rootView.findViewById(R.id.tv_name)).setText(user.getDocName());
                // 1 男 0 女
                ((TextView) rootView.findViewById(R.id.tv_sex)).setText(user.gender == 1 ? getString(R.string.male) : user.gender == 0 ? getString(R.string.female) : "");
                ((TextView) rootView.findViewById(R.id.tv_birthday)).setText(user.birth);
                ((TextView) rootView.findViewById(R.id.tv_tel)).setText(user.getBindPhone(false));
                break;
            case 1001:
                // A failure leaves every field as it was and hands the event to handleError.
                handleError(event);
                break;
        }
    }
}
