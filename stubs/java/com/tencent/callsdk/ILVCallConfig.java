// Stand-in for Tencent CallSDK ILVCallConfig.
package com.tencent.callsdk;

public class ILVCallConfig {
    ILVCallNotificationListener notificationListener;
    boolean autoBusy;

    public ILVCallConfig setNotificationListener(ILVCallNotificationListener listener) {
        notificationListener = listener;
        return this;
    }

    public ILVCallConfig setAutoBusy(boolean autoBusy) {
        this.autoBusy = autoBusy;
        return this;
    }
}
