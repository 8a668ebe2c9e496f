/*
 * Shows the current user's name and avatar and wires every entry row to one click handler, which
 * opens the matching page through IntentHelper. initView reads the user from ISATApplication and
 * registers this fragment on each id in ROW_IDS, and onClick then switches on the tapped view's
 * id. The ids in ROW_IDS and the cases in onClick must match: an id found only in the array does
 * nothing when tapped, and a case found only in the switch never fires.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.consult.ServiceSettingFragment;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.IntentHelper;

/**
 * 我的（主页第4个tab）：当前用户的名字和头像，及各入口。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Precondition: each id exists in fragment_mine, since initView calls setOnClickListener on
     * findViewById's result without a null check.
     */
    static final int[] ROW_IDS = {R.id.tv_user_info, R.id.tv_mine_order, R.id.tv_coupon, R.id.tv_collect,
            R.id.tv_focus, R.id.tv_mine_plan, R.id.tv_distribution, R.id.tv_capture, R.id.tv_doctor_auth,
            R.id.tv_service_setting, R.id.tv_logout};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initView() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        // With no user info, the name and avatar keep the layout's defaults, but the rows are
        // still wired.
        if (userInfo != null) {
            ((TextView) rootView.findViewById(R.id.tv_name)).setText(userInfo.getDocName());
            // The gender-based default icon is given as both fallback drawables of the load call.
            int iconId = AvatarIcons.getDoctorAvatarIcon(userInfo.gender, true);
            ImageLoader.getInstance().load(getContext(), (ImageView) rootView.findViewById(R.id.iv_avatar),
                    Uri.parse(userInfo.getPhotoUrl()), true, iconId, iconId);
        }
        for (int id : ROW_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_info:
                // This case and tv_collect fetch getUserInfo again and dereference it, so they
                // need a signed-in user.
                IntentHelper.openUserInfo(getContext(), ISATApplication.getUserInfo().userId);
                break;
            case R.id.tv_mine_order:
                IntentHelper.openMineOrderList(getContext());
                break;
            case R.id.tv_coupon:
                IntentHelper.openCouponList(getContext());
                break;
            case R.id.tv_collect:
                IntentHelper.openCollectList(getContext(), ISATApplication.getUserInfo().account);
                break;
            case R.id.tv_focus:
                IntentHelper.openFocusList(getContext());
                break;
            case R.id.tv_mine_plan:
                IntentHelper.openMinePlans(getContext());
                break;
            case R.id.tv_distribution:
                IntentHelper.openDistributionList(getContext());
                break;
            case R.id.tv_capture:
                IntentHelper.openCapture(getContext());
                break;
            case R.id.tv_doctor_auth:
                IntentHelper.startCommonPage(getContext(), DoctorAuthFragment.class.getName());
                break;
            case R.id.tv_service_setting:
                IntentHelper.startCommonPage(getContext(), ServiceSettingFragment.class.getName());
                break;
            case R.id.tv_logout:
                IntentHelper.logout(getActivity(), true);
                break;
        }
    }
}
