/*
 * Hides the middle four digits when the whole name is a mobile number, e.g. 13800000000 shows as
 * 138****0000; null gives an empty string.
 */
package com.valdeza.ehealth.util;

/**
 * 昵称显示：手机号中间四位隐去
 */
public class NameUtil {

    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        if (PhoneUtil.isMobileNumber(name)) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }
}
