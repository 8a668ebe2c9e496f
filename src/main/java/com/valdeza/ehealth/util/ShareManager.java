package com.valdeza.ehealth.util;

import android.app.Activity;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

/**
 * 分享到微信、微博、QQ。这里没有可用的分享服务：取得内容后以失败（202）结束。
 */
public class ShareManager {

    /** 分享失败 */
    public static final int STATUS_ERROR = 202;

    private final ShareListener listener;

    private ShareManager(ShareListener listener) {
        this.listener = listener;
    }

    public static ShareManager create(Activity activity, ShareListener listener) {
        return new ShareManager(listener);
    }

    public void share(SocializeMedia media) {
        listener.onShareStart(this);
        listener.getShareContent(this, media);
        listener.onShareComplete(this, STATUS_ERROR);
    }

    public interface ShareListener {

        BaseShareParam getShareContent(ShareManager shareManager, SocializeMedia media);

        void onShareStart(ShareManager shareManager);

        /** status：200 成功，202 失败 */
        void onShareComplete(ShareManager shareManager, int status);
    }
}
