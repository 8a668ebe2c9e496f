/*
 * Returns the app's versionName from the package manager, or an empty string when the package
 * lookup throws NameNotFoundException.
 */
package com.valdeza.ehealth.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
