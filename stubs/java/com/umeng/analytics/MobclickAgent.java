// Stand-in for Umeng analytics' MobclickAgent: no analytics server can be reached here, so an error report is only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void reportError(Context context, String error) {
        Log.e("MobclickAgent", error);
    }
}
