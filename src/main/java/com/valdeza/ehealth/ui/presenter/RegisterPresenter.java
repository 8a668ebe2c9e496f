/*
 * Validates a registration form, sends the registration request, and on success stores the new
 * user and signs in to instant messaging. register checks input on the calling thread and reports
 * any problem by toast. The reply comes back through onEvent, which copies extra reply fields onto
 * the user before saving it.
 */
package com.valdeza.ehealth.ui.presenter;

import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.RegisterEvent;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.model.param.RegisterRequest;
import com.valdeza.ehealth.util.PhoneUtil;
import com.valdeza.ehealth.util.PreferenceUtil;
import com.valdeza.ehealth.util.ScreenUtil2;
import com.valdeza.lib.util.ToastUtil;

import rx.Subscription;

public class RegisterPresenter extends BaseSimplePresenter {



    /**
     * Returns true only when the request was actually sent. Checks run in the order phone number,
     * code, key; the first failure shows its toast and stops, so a bad phone number hides an empty
     * code.
     */
    public boolean register(String phoneNum, String code, String key) {
        boolean ret = false;
        if (!PhoneUtil.isMobileNumber(phoneNum)) {
            ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_phone_tip);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_code_tip);
        }  else {
            ret = true;
            if(TextUtils.isEmpty(key)){
                // fall back to the key saved when the code was requested
                key = PreferenceUtil.getString(ISATApplication.getInstance(),"codeKey");
            }
            if(TextUtils.isEmpty(key)){
                ret = false;
                ToastUtil.show(ISATApplication.getInstance(),R.string.get_code_first);
            }else {

                // The screen height is passed as ScreenUtil2 returns it, while the width is
                // converted to a String first.
                RegisterRequest regReq = RegisterRequest.createRegisterReq(key,
                        phoneNum, code, ScreenUtil2.getScreenHeight(ISATApplication.getInstance()), String.valueOf(ScreenUtil2.getScreenWidth(ISATApplication.getInstance())));
                Subscription s = getApi().subscribeSk("userRegist.mo",regReq, RegisterEvent.class, this);
                subscriptions.add(s);
            }
        }
        return ret;
    }


    @Override
    public void onEvent(BaseEvent event) {

        if(event instanceof RegisterEvent){
            RegisterEvent rEvent = (RegisterEvent)event;
            UserInfo userObj = rEvent.userObj;
            // tid and imUserSign arrive on the event rather than inside userObj, so they are
            // copied in before saving; loginIm then uses that imUserSign.
            userObj.tid = rEvent.tid;
            userObj.imUserSign = rEvent.imUserSign;
            userManager.saveUser(userObj);
            SettingsStore.getInstance().setUserId(String.valueOf(userObj.userId));
            SettingsStore.getInstance().setOrgId(userObj.orgId);

            loginIm(userObj.userId,userObj.imUserSign);
        }
        super.onEvent(event);
    }
}
