// Stand-in for Tencent CallSDK ILVIncomingListener.
package com.tencent.callsdk;

public interface ILVIncomingListener {
    void onNewIncomingCall(int callId, int callType, ILVIncomingNotification notification);
}
