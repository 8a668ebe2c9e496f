// Stand-in for Tencent CallSDK ILVCallNotificationListener.
package com.tencent.callsdk;

public interface ILVCallNotificationListener {
    void onRecvNotification(int callid, ILVCallNotification notification);
}
