/*
 * Gives each activity a lazily created loading dialog plus helpers that set status bar and system
 * UI flags. showLoading reuses one ProgressDialog, hideLoading and dismissLoading close it, and
 * onDestroy closes it before the activity goes. initWindow and initStatusBar make the status bar
 * transparent with content laid out under it, setPadding and setFullScreenMode switch the status
 * bar icon tint, and hideSystemUi and showSystemUi replace the whole flag set.
 */
package com.valdeza.ehealth.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.valdeza.ehealth.R;

/**
 * Base of the app's activities: a loading dialog and the status bar and system UI modes.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoading and kept for the activity's lifetime; null means it was
     * never shown.
     */
    ProgressDialog progressDialog;

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.state_loading));
        }
        progressDialog.show();
    }

    /**
     * Does nothing when showLoading never ran, which lets onDestroy call it unconditionally.
     */
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** Lets the content draw under a transparent status bar. */
    public void initWindow() {
        // A transparent status bar color needs Lollipop; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void initStatusBar() {
        initWindow();
    }

    /** Dark status bar icons over the page unless the page is full screen. */
    public void setPadding(boolean isFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Reads the current flags and toggles only the light status bar bit, so the layout
            // flags from initWindow survive.
            decor.setSystemUiVisibility(isFullScreen ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setFullScreenMode(boolean isFullScreen) {
        setPadding(isFullScreen);
    }

    public void hideSystemUi() {
        // Replaces all system UI flags, so the layout flags from initWindow and the light status
        // bar bit from setPadding are dropped until set again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showSystemUi() {
        // SYSTEM_UI_FLAG_VISIBLE is 0, clearing every flag including those set by initWindow.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window.
        hideLoading();
        super.onDestroy();
    }
}
