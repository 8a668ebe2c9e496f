/*
 * Signs in with an account and password. onClick checks that both fields are filled, shows loading
 * and passes the account and the encoded password to LoginPresenter. The reply arrives as a
 * LoginEvent; success opens the doctor home page and closes this page, and failure shows the
 * server's error message.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.LoginEvent;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.LoginPresenter;
import com.valdeza.ehealth.util.HomeServiceUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 账号密码登录（LoginActivity 的页）；成功后进入主页。
 */
public class LoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener {

    EditText accountEdit, pwdEdit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.login);
    }

    @Override
    public void initView() {
        accountEdit = (EditText) rootView.findViewById(R.id.et_account);
        pwdEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String account = accountEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        // The account is checked only for emptiness, not as a phone number, even though its toast
        // reuses the phone-number hint.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getContext(), R.string.input_right_phone_tip);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(getContext(), R.string.login_pwd_empty);
        } else {
            showLoading();
            // The password leaves this page only in the form that HomeServiceUtil.encode returns.
            presenter.login(account, HomeServiceUtil.encode(pwd));
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        if (event.presenter != presenter) return;
        // Loading is hidden in both handled branches; any other event type leaves it showing.
        switch (event.eventType) {
            case 1000:
                hideLoading();
                // The home page is started before this page finishes, so the context is still
                // valid for the call.
                IntentHelper.openDoctorMain(getContext());
                finishPage();
                break;
            case 1001:
                hideLoading();
                ToastUtil.show(getContext(), IntentHelper.getErrorMessage(getContext(), event));
                break;
        }
    }
}
