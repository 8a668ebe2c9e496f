/*
 * Both login paths build a LoginRequest for userLogin.mo, get an observable from
 * getApi().observeSk and hand it to a new DataRepository's handleLogin with this presenter as
 * callback. onEvent then copies the user's fields into SettingsStore before passing the event on.
 */
package com.valdeza.ehealth.ui.presenter;

import android.text.TextUtils;

import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.GoToBindPhoneEvent;
import com.valdeza.ehealth.event.LoginEvent;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.model.param.LoginRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录：账号密码登录，或用已存用户自动登录；结果由DataRepository保存，LoginEvent发出。
 */
public class LoginPresenter extends BasePresenter {

    public void login(String account, String pwd) {
        LoginRequest request = new LoginRequest();
        request.account = account;
        request.pwd = pwd;
        // account and pwd go both into the request and directly to handleLogin.
        subscriptions.add(new DataRepository().handleLogin(account, pwd,
                getApi().observeSk("userLogin.mo", request, LoginEvent.class, false), this));
    }

    public void loginWithUserId(String userId) {
        LoginRequest request = new LoginRequest();
        // Long.valueOf parses the stored id, so non-numeric or null text throws
        // NumberFormatException before any request; account and password go to handleLogin as
        // null.
        request.userId = Long.valueOf(userId);
        subscriptions.add(new DataRepository().handleLogin(null, null,
                getApi().observeSk("userLogin.mo", request, LoginEvent.class, false), this));
    }

    /**
     * 登录成功：用户id、机构id存入SettingsStore（请求头userId、orgId、tid据此添加），名字和头像供聊天消息带上；
     * 未绑定手机时发出粘性GoToBindPhoneEvent，首页打开绑定页
     */
    @Override
    public void onEvent(BaseEvent event) {
        // The event is cast and userObj read without checks, so another event type throws
        // ClassCastException and a null userObj throws NullPointerException.
        UserInfo user = ((LoginEvent) event).userObj;
        SettingsStore.getInstance().setUserId(String.valueOf(user.userId));
        SettingsStore.getInstance().setOrgId(user.orgId);
        SettingsStore.getInstance().setUsername(user.getDocName());
        SettingsStore.getInstance().setNickname(user.getIMName());
        SettingsStore.getInstance().setAvatar(user.getIMPhoto());
        if (TextUtils.isEmpty(user.mobile)) {
            // postSticky keeps the event after posting, so a subscriber that registers later still
            // receives it.
            EventBus.getDefault().postSticky(new GoToBindPhoneEvent());
        }
        super.onEvent(event);
    }
}
