package com.valdeza.ehealth.model.entity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.valdeza.ehealth.ui.widget.dialog.PrizeDialog;
import com.valdeza.ehealth.util.ParamUtil;

public class WebViewObject {

    Activity activity;

    public WebViewObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * 弹出分享抽奖
     */
    @JavascriptInterface
    public void sharePrize() {
        // All dialog content comes from ParamUtil, not from the page. The page calls in on the
        // WebView's thread, so the dialog is made and shown on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrizeDialog prizeDialog = new PrizeDialog(activity, ParamUtil.getTitle(true), ParamUtil.getDescription(),
                        ParamUtil.getImageUrl(), ParamUtil.getUrl(), false);
                prizeDialog.show();
            }
        });
    }

    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void more() {
        activity.finish();
    }
}
