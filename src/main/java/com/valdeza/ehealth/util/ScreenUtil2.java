/*
 * Reads screen width and height in pixels from the context's resource display metrics; the height
 * comes back as decimal text.
 */
package com.valdeza.ehealth.util;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil2 {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 以文字返回，注册时作为设备信息上报 */
    public static String getScreenHeight(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }
}
