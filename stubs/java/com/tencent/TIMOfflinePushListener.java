// Stand-in for Tencent IM SDK (TIM) TIMOfflinePushListener.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
