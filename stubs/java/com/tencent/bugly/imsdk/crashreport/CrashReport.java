// Stand-in for Tencent Bugly (IM SDK edition) CrashReport: accepts its settings and reports nothing.
package com.tencent.bugly.imsdk.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
