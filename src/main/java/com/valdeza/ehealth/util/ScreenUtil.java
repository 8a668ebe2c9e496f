/*
 * Finds the platform's status_bar_height dimension by name and returns its pixel size, or 0 when
 * the lookup yields no id.
 */
package com.valdeza.ehealth.util;

import android.content.Context;

/**
 * 状态栏高度
 */
public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
