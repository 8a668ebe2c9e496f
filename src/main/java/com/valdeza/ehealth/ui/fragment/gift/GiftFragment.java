/*
 * Shows a page whose tv_send_gift opens a SendGiftDialog. The dialog reports the entered gift back
 * through onSend, since this page is passed as its listener.
 */
package com.valdeza.ehealth.ui.fragment.gift;

import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.widget.dialog.SendGiftDialog;

/**
 * 给医生（参数 drId）送心意：金额在 SendGiftDialog 中输入；代码中没有送出的接口
 */
public class GiftFragment extends BaseFragment<BasePresenter> implements View.OnClickListener, SendGiftDialog.OnGiftSendListener {

    @Override
    public String getTitle() {
        return getString(R.string.send_gift);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift;
    }

    @Override
    public void initViews() {
        // Set in initViews so the click works once the view exists.
        rootView.findViewById(R.id.tv_send_gift).setOnClickListener(this);
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new dialog.
        new SendGiftDialog(getContext(), this).show();
    }

    @Override
    public void onSend(String gift) {
    }
}
