/*
 * Forwards to IconToastUtil, which builds the centred icon-and-text toast.
 */
package com.valdeza.ehealth.util;

import android.content.Context;

/**
 * 提示
 */
public class ToastUtil {

    public static void showWithIcon(Context context, int textRes, int iconRes) {
        IconToastUtil.show(context, textRes, iconRes);
    }
}
