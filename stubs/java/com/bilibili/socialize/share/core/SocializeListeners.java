// Stand-in for BiliShare SocializeListeners (the share listener only).
package com.bilibili.socialize.share.core;

public final class SocializeListeners {

    public interface ShareListener {
        void onStart(SocializeMedia type);

        void onSuccess(SocializeMedia type, int code);

        void onError(SocializeMedia type, int code, Throwable error);
    }
}
