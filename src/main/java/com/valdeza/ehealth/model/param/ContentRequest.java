/*
 * Single text field shared by home notices and chat record requests.
 */
package com.valdeza.ehealth.model.param;

/**
 * 文本内容：首页公告、聊天记录
 */
public class ContentRequest {
    public String content;
}
