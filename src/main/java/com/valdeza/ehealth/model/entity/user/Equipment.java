/*
 * Describes the device and the app; osVer and equName are read from Build when an instance is
 * created.
 */
package com.valdeza.ehealth.model.entity.user;

import android.os.Build;

public class Equipment {

    public long appType = 1007110L;

    public long os = 1008100L;

    /**
     * For SDK 28 with release "9" this gives "28,9".
     */
    public String osVer = Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;

    public String equName = Build.BRAND + " " + Build.MODEL;

    public String appVer;

    public String equId;

    public Equipment(String appVer, String equId) {
        this.appVer = appVer;
        this.equId = equId;
    }
}
