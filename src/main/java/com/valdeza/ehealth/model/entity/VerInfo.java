/*
 * Plain carrier of three string fields, with no methods or checks.
 */
package com.valdeza.ehealth.model.entity;

/**
 * 新版本：版本号、更新说明、下载地址
 */
public class VerInfo {
    public String appVer;
    public String content;
    public String url;
}
