/*
 * One shared instance cancels every notification this app has posted, using the
 * NotificationManager of the application instance and doing nothing when that service is
 * unavailable.
 */
package com.valdeza.ehealth.util.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.valdeza.ehealth.ISATApplication;

/**
 * 通知栏
 */
public class NotificationHelper {

    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    /** 清除本应用的全部通知 */
    public void clearNotifications() {
        NotificationManager manager = (NotificationManager) ISATApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
