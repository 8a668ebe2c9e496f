/*
 * Turns the base list into the pending tab: users with add status 0 or 1 in a
 * LineUserSelectAdapter, where each row offers add, invite and phone actions. onUserClick
 * dispatches on the tapped view's id to DistributionPresenter calls. The invite and phone actions
 * are held back by a two-second guard, and any other view falls back to the detail page. Results
 * arrive as RelationAddEvent; on success the fragment broadcasts a new RelationAddEvent of type
 * 1002 and shows a toast.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.LineUserSelectAdapter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.dialog.PhoneDialog;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待添加：添加状态为0或1的，可添加、微信邀请、电话联系（同 DistributionFragment2）
 */
public class AddWaitFragment extends AddOnFragment {

    /**
     * 快速点击间隔，微信和电话共用
     */
    private static long lastClickTime;

    @Override
    public boolean keep(int addStatus) {
        return addStatus == 0 || addStatus == 1;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new LineUserSelectAdapter(getContext(), null, category.id);
    }

    @Override
    public void setUsers(List<LineUser> users) {
        ((LineUserSelectAdapter) adapter).setUsers(users);
    }

    @Override
    public void onUserClick(View v, final LineUser user) {
        final DistributionPresenter distributionPresenter = (DistributionPresenter) presenter;
        if (v.getId() == R.id.tv_add) {
            // The add button sends updateLineStatus with 2 for this user's id, with no click
            // guard.
            distributionPresenter.updateLineStatus(2, user.getUserId());
        } else if (v.getId() == R.id.ll_weixin || v.getId() == R.id.ll_phone) {
            long now = System.currentTimeMillis();
            // lastClickTime is static, so one window is shared by every instance and by both
            // actions. It is updated even on a rejected tap, so a steady run of taps keeps being
            // blocked. Example: taps at 0, 1500 and 3000 ms; the second is too soon, and the third
            // is only 1500 ms after it, so it is rejected too.
            boolean tooSoon = now - lastClickTime < 2000;
            lastClickTime = now;
            if (tooSoon) {
                ToastUtil.show(getContext(), R.string.tv_click_number);
            } else if (v.getId() == R.id.ll_weixin) {
                List<Long> userIdList = new ArrayList<>();
                userIdList.add(user.getUserId());
                distributionPresenter.sendInvite(userIdList, 1);
            } else {
                final PhoneDialog phoneDialog = new PhoneDialog(getContext());
                // Concatenating with an empty string turns the phone value into a String whatever
                // its type.
                phoneDialog.setPhone("" + user.getPhone());
                phoneDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without CALL_PHONE granted, the button returns early: there is no call
                        // and no status update, and the dialog stays open.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.getPhone())));
                        // Only after the call has been started is 0 sent to updateLineStatus for
                        // this user; then the dialog closes.
                        distributionPresenter.updateLineStatus(0, user.getUserId());
                        phoneDialog.dismiss();
                    }
                });
                phoneDialog.show();
            }
        } else {
            // A tap on any other part of the row opens the patient detail page.
            super.onUserClick(v, user);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // Success is rebroadcast as a type 1002 RelationAddEvent so that other subscribers
                // can react to it.
                EventBus.getDefault().post(new RelationAddEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
