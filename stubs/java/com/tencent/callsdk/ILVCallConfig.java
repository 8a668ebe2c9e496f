// Stand-in for Tencent CallSDK ILVCallConfig.
package com.tencent.callsdk;

public class ILVCallConfig {
    /**
     * Both settings are ignored here, unlike the real call configuration.
     */
    public ILVCallConfig setNotificationListener(ILVCallNotificationListener listener) {
        return this;
    }

    public ILVCallConfig setAutoBusy(boolean autoBusy) {
        return this;
    }
}
