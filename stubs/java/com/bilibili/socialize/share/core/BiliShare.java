// Stand-in for BiliShare BiliShare: no share client is there, so a share reports an error (202).
package com.bilibili.socialize.share.core;

import android.app.Activity;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

public final class BiliShare {
    private static final BiliShare global = new BiliShare();

    public static BiliShare global() {
        return global;
    }

    public void share(Activity activity, SocializeMedia type, BaseShareParam params, SocializeListeners.ShareListener listener) {
        listener.onStart(type);
        listener.onError(type, 202, new Exception("no share client for " + type));
    }
}
