package com.valdeza.ehealth.config;

/**
 * 常量
 */
public class ConstantValue {

    /** 拍照缓存目录 */
    public static final String CACHE_PHOTOS = AppConfig.CACHE_DIR + "photos/";
}
