/*
 * Absolute directory paths on external storage, each ending in a slash so that file names can be
 * appended directly; they are fixed once when the class loads.
 */
package com.valdeza.ehealth.config;

import android.os.Environment;

/**
 * 应用在外部存储上的目录
 */
public class AppConfig {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/ehealth/";
    public static final String CACHE_DIR = ROOT_DIR + "cache/";
    public static final String IMAGE_DIR = ROOT_DIR + "image/";
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";
    public static final String VOICE_DIR = ROOT_DIR + "voice/";
}
