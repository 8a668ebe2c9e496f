// Stand-in for Baidu Map SDK SDKInitializer: initialising always succeeds and keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
