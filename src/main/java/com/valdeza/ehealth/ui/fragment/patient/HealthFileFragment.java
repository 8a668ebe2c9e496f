/*
 * Shows the chat partner's avatar, name, sex, birthday and bound phone from the "userInfo"
 * argument, without any request.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 档案：会话对方的资料（参数 userInfo、relId，ChatTabActivity 第一页）
 */
public class HealthFileFragment extends BaseFragment {
    UserInfo userInfo;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_file;
    }

    @Override
    public void initView() {
        // The argument is required, because every later line dereferences userInfo.
        userInfo = getArguments().getParcelable("userInfo");
        // The default IM user icon stands in for both fallback images of the avatar.
        ImageLoader.getInstance().display(getContext(), (ImageView) rootView.findViewById(R.id.iv_user_ava),
                Uri.parse(userInfo.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);
        ((TextView) rootView.findViewById(R.id.tv_name)).setText(userInfo.getDocName());
        // 1 男 0 女
        TextView tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
        if (userInfo.gender == 1) {
            tvSex.setText(R.string.male);
        } else if (userInfo.gender == 0) {
            tvSex.setText(R.string.female);
        } else {
            // Gender values other than 1 and 0 clear the text.
            tvSex.setText("");
        }
        ((TextView) rootView.findViewById(R.id.tv_birthday)).setText(userInfo.birth);
        ((TextView) rootView.findViewById(R.id.tv_tel)).setText(userInfo.getBindPhone(false));
    }
}
