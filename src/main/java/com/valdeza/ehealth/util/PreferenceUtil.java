/*
 * Reads a string from the private saveInfo preferences file, or null when the key is absent.
 */
package com.valdeza.ehealth.util;

import android.content.Context;

/**
 * 与 SettingsStore 共用的 saveInfo 偏好
 */
public class PreferenceUtil {

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE).getString(key, null);
    }
}
