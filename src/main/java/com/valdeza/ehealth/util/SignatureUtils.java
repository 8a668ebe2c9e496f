/*
 * Computes an HMAC-SHA1 of data's UTF-8 bytes under the raw key and returns the 20-byte result
 * unencoded; any security exception becomes an unchecked IllegalStateException.
 */
package com.valdeza.ehealth.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HmacSHA1(key, data)
 */
public class SignatureUtils {

    public static byte[] sign(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
