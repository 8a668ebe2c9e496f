/*
 * Unchecked exception that pairs a numeric code with its message, so callers can branch on the
 * code.
 */
package com.valdeza.ehealth;

/**
 * 接口错误：code 900 为登录失效，-200 为无网络，其余为服务端 rtnMsg。
 */
public class ApiException extends RuntimeException {

    public int code;
    public String message;

    public ApiException(String message) {
        // The code defaults to -1.
        this(-1, message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
