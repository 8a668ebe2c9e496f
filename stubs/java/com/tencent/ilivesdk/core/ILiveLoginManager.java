// Stand-in for Tencent iLiveSDK ILiveLoginManager: the own id is the Tencent IM login user.
package com.tencent.ilivesdk.core;

import com.tencent.TIMManager;

public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public String getMyUserId() {
        return TIMManager.getInstance().getLoginUser();
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
    }

    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }
}
