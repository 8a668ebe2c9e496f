/*
 * Shows a full-screen splash, checks permissions, tries an automatic login for the most recently
 * stored user, then opens either the login tab or the doctor main screen. onCreate records
 * startTime and calls startCheck. The permission callback leads either to autoLogin or straight to
 * gotoNext. autoLogin either calls gotoNext itself or hands off to LoginPresenter, whose result
 * comes back as a LoginEvent in onEvent, which calls gotoNext. gotoNext reads loggedIn and
 * startTime to choose the target and how long to wait, so the splash stays up at least splashDelay
 * milliseconds, then finishes the activity.
 */
package com.valdeza.ehealth.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.LoginEvent;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.permission.PermissionHelper;
import com.valdeza.ehealth.permission.PermissionListener;
import com.valdeza.ehealth.ui.presenter.LoginPresenter;
import com.valdeza.ehealth.util.FragmentUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class Splash1Activity extends BaseActivity {
    /**
     * Minimum time in milliseconds the splash stays visible, counted from startTime.
     */
    private static int splashDelay = 2000;
    /**
     * Set in onCreate only after the layout is shown; if it stays 0, gotoNext waits the full
     * splashDelay.
     */
    long startTime;
    UserInfo userInfo;
    LoginPresenter loginPresenter;
    /**
     * Only onEvent sets this to true. gotoNext's delayed runnable reads it when it runs, not when
     * it is scheduled.
     */
    boolean loggedIn = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // Registration happens before the early-finish check, so the unregister in onDestroy
        // always has a matching register.
        EventBus.getDefault().register(this);
        loginPresenter = new LoginPresenter();
        // When the intent brought an existing task to the front, the splash is not needed, so it
        // finishes before setting content or starting any checks.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_doctor);
        startTime = System.currentTimeMillis();
        startCheck();
    }

    public void startCheck() {
        requestPermissions();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Both result callbacks here are empty, so the flow only goes on through FragmentUtil's
        // callback below.
        PermissionHelper.getInstance().request(this, new PermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {

            }
        });
        // If granted, the flow goes to an auto-login attempt. If denied, it goes straight to
        // gotoNext, where loggedIn is still false, so the login tab opens.
        FragmentUtil.checkPermission(this, new FragmentUtil.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                LogUtil.i("granted:" + granted);
                if (granted) autoLogin();
                else gotoNext();
            }
        });
    }

    /**
     * KITKAT and newer get immersive mode; older versions fall back to low-profile. Any exception
     * from setSystemUiVisibility is swallowed, so the splash is still shown.
     */
    public void hideSystemUi() {
        int flags;
        int curApiVersion = Build.VERSION.SDK_INT;
        if (curApiVersion >= Build.VERSION_CODES.KITKAT) {
            // immersive mode only works on android 4.4+
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        } else {
            flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        }

        try {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        } catch (Exception ignore) {
        }
    }

    /**
     * Type 1000 sets loggedIn before navigating. Type 1001 shows the error as a toast and
     * navigates with loggedIn still false. Any other type is ignored and triggers no navigation.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        switch (event.eventType) {
            case 1000:
                loggedIn = true;
                gotoNext();
                break;
            case 1001:
                String errorMsg = IntentHelper.getErrorMessage(this, event);
                ToastUtil.show(ISATApplication.getInstance(), errorMsg);
                gotoNext();
                break;
        }
    }

    /**
     * With no stored user it goes straight to gotoNext. If either the password or the account is
     * empty, it logs in by user id instead. In both login cases, navigation waits for the
     * LoginEvent.
     */
    private void autoLogin() {
        userInfo = new DataRepository().getLatestUser();
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.pwd) || TextUtils.isEmpty(userInfo.account)) {
                String userId = String.valueOf(userInfo.userId);
                loginPresenter.loginWithUserId(userId);
            } else {
                loginPresenter.login(userInfo.account, userInfo.pwd);
            }
        } else {
            gotoNext();
        }
    }

    /**
     * For example, with startTime set and 500 ms elapsed, delay is 1500. With 2500 ms elapsed,
     * delay stays 0 and the runnable is posted at once.
     */
    public void gotoNext() {
        long delay = 0;
        if (startTime == 0) {
            delay = splashDelay;
        } else {
            long endT = System.currentTimeMillis() - startTime;
            if (endT < splashDelay) delay = splashDelay - endT;
        }
        // The runnable opens the chosen screen and then finishes, so the splash does not stay in
        // the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    IntentHelper.openDefaultLoginTab(Splash1Activity.this);
                } else {
                    IntentHelper.openDoctorMain(Splash1Activity.this);
                }
                finish();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
