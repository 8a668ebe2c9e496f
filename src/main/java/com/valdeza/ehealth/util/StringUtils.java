/*
 * Entities other than &nbsp; stay as they are, and content must not be null.
 */
package com.valdeza.ehealth.util;

/**
 * 文字处理
 */
public class StringUtils {

    /** 去掉HTML标签、&nbsp; 和首尾空白 */
    public static String clean(String content) {
        return content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
