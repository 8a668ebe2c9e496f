// Stand-in for Tencent CallSDK ILVCallOption.
package com.tencent.callsdk;

public class ILVCallOption {
    final String hostId;
    String callTips;
    ILVBCallMemberListener memberListener;
    boolean onlineCall;
    int callType;

    public ILVCallOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVCallOption callTips(String tips) {
        callTips = tips;
        return this;
    }

    public ILVCallOption setMemberListener(ILVBCallMemberListener listener) {
        memberListener = listener;
        return this;
    }

    public ILVCallOption setOnlineCall(boolean onlineCall) {
        this.onlineCall = onlineCall;
        return this;
    }

    public ILVCallOption setCallType(int callType) {
        this.callType = callType;
        return this;
    }
}
