/*
 * Both overloads forward to ToastUtil in this package, which shows the short toast.
 */
package com.valdeza.lib.util;

import android.content.Context;

/**
 * 短时提示
 */
public class ToastHelper {

    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void show(Context context, int resId) {
        ToastUtil.show(context, resId);
    }
}
