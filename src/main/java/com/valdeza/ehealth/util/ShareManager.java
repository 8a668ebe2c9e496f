/*
 * Wraps one share through BiliShare for an activity: the listener supplies the content for the
 * chosen medium, then hears when sharing starts and ends. The library's start, success and error
 * callbacks are turned into onShareStart and onShareComplete with a status code, so callers handle
 * one ending path. create is the way in, since the constructor is private.
 */
package com.valdeza.ehealth.util;

import android.app.Activity;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

/**
 * 分享到微信、微博、QQ，经由 BiliShare。
 */
public class ShareManager {

    private final Activity activity;
    private final ShareListener listener;

    private ShareManager(Activity activity, ShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static ShareManager create(Activity activity, ShareListener listener) {
        return new ShareManager(activity, listener);
    }

    public void share(SocializeMedia media) {
        // getShareContent is asked anew on each share call, before the library starts.
        BiliShare.global().share(activity, media, listener.getShareContent(this, media), new SocializeListeners.ShareListener() {
            @Override
            public void onStart(SocializeMedia type) {
                listener.onShareStart(ShareManager.this);
            }

            @Override
            public void onSuccess(SocializeMedia type, int code) {
                // Success reports 200 whatever code the library gave.
                listener.onShareComplete(ShareManager.this, 200);
            }

            @Override
            public void onError(SocializeMedia type, int code, Throwable error) {
                // Errors pass the library's own code through unchanged.
                listener.onShareComplete(ShareManager.this, code);
            }
        });
    }

    public interface ShareListener {

        BaseShareParam getShareContent(ShareManager shareManager, SocializeMedia media);

        void onShareStart(ShareManager shareManager);

        /** status：200 成功，202 失败 */
        void onShareComplete(ShareManager shareManager, int status);
    }
}
