package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.CheckVerEvent;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;

/**
 * 版本检查：版本号由请求头appVer带上，结果为CheckVerEvent。
 */
public class VersionPresenter extends BasePresenter {

    public void requestVersion() {
        subscriptions.add(getApi().subscribeSk("verCheck.mo", null, CheckVerEvent.class, this));
    }

    /** 版本信息的内容未知，不做提示 */
    public void handleVersion(Object verObj, DoctorMainActivity activity) {
    }
}
