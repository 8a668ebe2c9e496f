// Stand-in for Tencent CallSDK ILVIncomingNotification: who calls and why.
package com.tencent.callsdk;

public class ILVIncomingNotification {
    String sender;
    String notifDesc;
    String sponsorId;

    public String getSender() {
        return sender;
    }

    public String getNotifDesc() {
        return notifDesc;
    }

    public String getSponsorId() {
        return sponsorId;
    }
}
