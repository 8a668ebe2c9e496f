// Stand-in for Tencent IM SDK (TIM) TIMOfflinePushNotification: doNotify shows it as a system notification.
package com.tencent;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class TIMOfflinePushNotification {
    String title;
    String content;

    public void doNotify(Context context, int iconResId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, new NotificationCompat.Builder(context, "tim").setSmallIcon(iconResId)
                .setContentTitle(title).setContentText(content).build());
    }
}
