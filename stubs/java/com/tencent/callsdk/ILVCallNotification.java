// Stand-in for Tencent CallSDK ILVCallNotification (type only).
package com.tencent.callsdk;

public class ILVCallNotification {
}
