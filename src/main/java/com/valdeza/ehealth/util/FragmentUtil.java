/*
 * Asks PermissionHelper for a set of permissions and turns its granted or denied result into a
 * single boolean for a PermissionCallback. Three entry points choose the set: the helper's default
 * request, camera plus microphone, or contacts.
 */
package com.valdeza.ehealth.util;

import android.Manifest;
import android.app.Activity;

import com.valdeza.ehealth.permission.PermissionHelper;
import com.valdeza.ehealth.permission.PermissionListener;

/**
 * 页面的权限检查，结果以 PermissionCallback 回调一次
 */
public class FragmentUtil {

    /** 启动所需权限 */
    public static void checkPermission(Activity activity, PermissionCallback callback) {
        // Uses the permission set PermissionHelper chooses when none is passed.
        PermissionHelper.getInstance().request(activity, wrap(callback));
    }

    /** 视频通话所需权限 */
    public static void checkPermissions(Activity activity, PermissionCallback callback) {
        PermissionHelper.getInstance().request(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, wrap(callback));
    }

    /** 读取通讯录权限 */
    public static void registerCallback(Activity activity, PermissionCallback callback) {
        PermissionHelper.getInstance().request(activity,
                new String[]{Manifest.permission.READ_CONTACTS}, wrap(callback));
    }

    /**
     * Adapts the listener to a boolean: onGranted gives true, and onDenied gives false whatever
     * permission is named.
     */
    private static PermissionListener wrap(final PermissionCallback callback) {
        return new PermissionListener() {
            @Override
            public void onGranted() {
                callback.onResult(true);
            }

            @Override
            public void onDenied(String permission) {
                callback.onResult(false);
            }
        };
    }

    /**
     * 权限结果。页面可实现 onVisibilityChanged 接收（授予后显示内容，否则取消加载）。
     */
    public interface PermissionCallback {

        /**
         * By default this forwards to onVisibilityChanged, so an implementer can override either
         * method; overriding onResult bypasses onVisibilityChanged.
         */
        default void onResult(boolean granted) {
            onVisibilityChanged(granted);
        }

        default void onVisibilityChanged(boolean granted) {
        }
    }
}
