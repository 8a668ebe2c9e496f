/*
 * Binds a phone number to the signed-in user through two server calls on the base presenter's API.
 * verifyCodeSend.mo returns a key, and userPhoneBind.mo sends the phone, the typed code and that
 * key. Both buttons share onClick, which validates the phone first. Both responses come back to
 * onEvent, which tells them apart by event class. On a successful bind, the user info held by
 * ISATApplication and the shown phone text are updated.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.VerifyCodeEvent;
import com.valdeza.ehealth.model.param.CodeCheckRequest;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.PhoneUtil;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定手机：参数 phone 为当前手机一栏显示的文字（未绑定时为"去绑定"）；先获取验证码，再提交手机号和验证码。
 */
public class BindPhoneFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {

    TextView phoneText;
    EditText phoneEdit, codeEdit;
    /** 获取验证码时返回的key */
    String key;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.bind_phone);
    }

    @Override
    public void initView() {
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        codeEdit = (EditText) rootView.findViewById(R.id.et_code);
        // Precondition: the arguments contain "phone"; that text is shown as-is until a bind
        // succeeds.
        phoneText.setText(getArguments().getString("phone"));
        rootView.findViewById(R.id.btn_get_code).setOnClickListener(this);
        rootView.findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        CodeCheckRequest request = new CodeCheckRequest();
        request.phone = phone;
        // The phone check runs before the button is looked at, so an invalid number blocks both
        // getting a code and binding.
        if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.show(getContext(), R.string.input_right_phone_tip);
        } else if (view.getId() == R.id.btn_get_code) {
            presenter.getApi().subscribeSk("verifyCodeSend.mo", request, VerifyCodeEvent.class, presenter);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), R.string.input_right_code_tip);
        } else if (TextUtils.isEmpty(key)) {
            ToastUtil.show(getContext(), R.string.get_code_first);
        } else {
            request.key = key;
            request.code = code;
            // Only the bind request shows the loading view; onEvent hides it for every response of
            // this presenter.
            showLoading();
            presenter.getApi().subscribeSk("userPhoneBind.mo", request, BaseEvent.class, presenter);
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        if (event.eventType == 1001) {
            ToastUtil.show(getContext(), IntentHelper.getErrorMessage(getContext(), event));
        } else if (event instanceof VerifyCodeEvent) {
            // Each new code replaces the earlier key, so the bind always uses the latest code's
            // key.
            key = ((VerifyCodeEvent) event).key;
            ToastUtil.show(getContext(), R.string.send_success);
        } else if (event.eventType == 1000) {
            // The phone is read again from the field when the response arrives, not kept from the
            // request.
            String phone = phoneEdit.getText().toString();
            ISATApplication.getUserInfo().mobile = phone;
            phoneText.setText(phone);
            ToastUtil.show(getContext(), R.string.op_success);
        }
    }
}
