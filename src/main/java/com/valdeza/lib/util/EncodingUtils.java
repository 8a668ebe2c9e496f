/*
 * Forwards byte encoding to Base64Encoder in the app's util package.
 */
package com.valdeza.lib.util;

import com.valdeza.ehealth.util.Base64Encoder;

/**
 * 字节编码
 */
public class EncodingUtils {

    /** Base64（无换行） */
    public static String encode(byte[] data) {
        return Base64Encoder.encode(data);
    }
}
