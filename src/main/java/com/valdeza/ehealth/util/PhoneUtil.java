/*
 * The whole string must match, so spaces or a prefix fail; null gives false.
 */
package com.valdeza.ehealth.util;

/**
 * 手机号
 */
public class PhoneUtil {

    /** 1 开头的11位数字 */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
