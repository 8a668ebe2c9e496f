package com.valdeza.ehealth.permission;

/**
 * 权限申请结果
 */
public interface PermissionListener {

    /** 全部已授予 */
    void onGranted();

    /** 第一个被拒绝的权限 */
    void onDenied(String permission);
}
