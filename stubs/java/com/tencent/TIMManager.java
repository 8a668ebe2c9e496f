// Stand-in for Tencent IM SDK (TIM) TIMManager: keeps what is set on it; no IM server login here.
package com.tencent;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    /** Empty: nothing logs in to Tencent IM in this build. */
    public String getLoginUser() {
        return loginUser;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
    }
}
