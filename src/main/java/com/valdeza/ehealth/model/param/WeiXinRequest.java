/*
 * Pairs toId with the contend string for the generation call.
 */
package com.valdeza.ehealth.model.param;

/**
 * 二维码生成 参数
 */

public class WeiXinRequest {

    public long toId;
    public String contend;
}
