/*
 * Forwards to ScreenUtil in this package, which needs an activity's window.
 */
package com.valdeza.lib.screen;

import android.app.Activity;

/**
 * 屏幕宽度（像素）
 */
public class ScreenHelper {

    public static int getScreenWidth(Activity activity) {
        return ScreenUtil.getScreenWidth(activity);
    }
}
