// Stand-in for Tencent CallSDK ILVCallListener.
package com.tencent.callsdk;

public interface ILVCallListener {
    void onCallEstablish(int callId);

    void onCallEnd(int callId, int endResult, String endInfo);

    void onException(int iExceptionId, int errCode, String errMsg);
}
