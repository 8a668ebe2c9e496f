/*
 * Path aliases built from AppConfig: CAMERA_DIR equals CAMERA_PATH, IMAGE_DIR equals
 * AppConfig.IMAGE_DIR, and dataDir is the voice directory.
 */
package com.valdeza.ehealth.config;

/**
 * 拍照、图片和录音的保存位置
 */
public class AppPaths {

    public static final String CAMERA_PATH = AppConfig.IMAGE_DIR + "camera/";
    public static final String CAMERA_DIR = CAMERA_PATH;
    public static final String IMAGE_DIR = AppConfig.IMAGE_DIR;
    public static final String dataDir = AppConfig.VOICE_DIR;
}
