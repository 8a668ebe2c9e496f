/*
 * Handles password reset and change requests. The plain password is encoded with
 * HomeServiceUtil.encode before it is put on either request. Also reads and writes the local user
 * record through DataRepository and UserDao2.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.event.FindPwdEvent;
import com.valdeza.ehealth.event.UpdatePwdEvent;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.db.UserDao2;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.model.param.PwdResetRequest;
import com.valdeza.ehealth.model.param.UpdatePwdRequest;
import com.valdeza.ehealth.util.HomeServiceUtil;

import rx.Subscription;

/**
 * 密码相关的Presenter类
 */
public class PasswordPresenter extends BasePresenter {

    //重置密码接口
    public void resetPassword(String pwd) {
        PwdResetRequest request = new PwdResetRequest();
        // Only the encoded form leaves this method, and the reply arrives as a FindPwdEvent.
        request.pwd = HomeServiceUtil.encode(pwd);
        Subscription subscription = getApi().subscribeSk("userPwdReset.mo", request, FindPwdEvent.class, this);
        subscriptions.add(subscription);
    }

    //修改密码接口
    public void updatePassword(String pwd) {
        UpdatePwdRequest request = new UpdatePwdRequest(HomeServiceUtil.encode(pwd));
        Subscription subscription = getApi().subscribeSk("userPwdUpdate.mo", request, UpdatePwdEvent.class,
                this);
        subscriptions.add(subscription);
    }

    public void saveUserInfo(UserInfo userInfo) {
        // A new DataRepository is created on each call, and nothing is kept on the presenter.
        DataRepository dataRepository = new DataRepository();
        dataRepository.saveUser(userInfo);
    }

    public UserInfo loadCurrentUser() {
        UserDao2 userDao = UserDao2.getInstance();
        // Looks up the record of the currently logged-in user by id.
        return userDao.getUser(ISATApplication.getLoginUserId());
    }
}
