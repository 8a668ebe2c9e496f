/*
 * Every method here ends in com.valdeza.lib.util.ToastUtil.show, which shows a short toast on the
 * application context; showToast and showText are other names for show, in String and resource-id
 * forms.
 */
package com.valdeza.lib.toast;

import android.content.Context;

/**
 * 短时提示
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        com.valdeza.lib.util.ToastUtil.show(context, text);
    }

    public static void show(Context context, int resId) {
        com.valdeza.lib.util.ToastUtil.show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }
}
