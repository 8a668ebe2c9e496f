/*
 * Adds a DataRepository for user data and a login to the IM SDK on top of BasePresenter.
 */
package com.valdeza.ehealth.ui.presenter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.model.cache.DataRepository;

/**
 * 带用户保存和IM登录的Presenter。
 */
public class BaseSimplePresenter extends BasePresenter {

    protected DataRepository userManager = new DataRepository();

    /** 登录IM，账号为用户id，密码为IM登录凭证 */
    protected void loginIm(long userId, String imUserSign) {
        EMClient.getInstance().login(String.valueOf(userId), imUserSign, new EMCallBack() {
            @Override
            public void onSuccess() {
                // After a successful login, the SDK loads its groups and conversations. Progress
                // and errors are ignored, so callers get no result from this login.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
