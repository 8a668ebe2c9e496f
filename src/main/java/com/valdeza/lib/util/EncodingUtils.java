package com.valdeza.lib.util;

import android.util.Base64;

/**
 * 字节编码
 */
public class EncodingUtils {

    /** Base64（无换行） */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
