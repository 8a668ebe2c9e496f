/*
 * Fills a fresh DisplayMetrics from the activity's default display on each call and returns its
 * width in pixels.
 */
package com.valdeza.lib.screen;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕宽度（像素）
 */
public class ScreenUtil {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
