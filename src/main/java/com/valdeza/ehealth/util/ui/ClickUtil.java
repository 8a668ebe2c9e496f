/*
 * Sets a click listener only when the view exists, so callers can pass views a layout may lack;
 * bindClick is the same call.
 */
package com.valdeza.ehealth.util.ui;

import android.view.View;

/**
 * 点击监听（视图为 null 时忽略）
 */
public class ClickUtil {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindClick(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }
}
