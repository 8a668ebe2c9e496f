/*
 * Requests Android runtime permissions for an Activity. request checks each permission and calls
 * onGranted at once when none is missing or the device is below Android M; otherwise it adds a
 * RequestFragment with no view, tagged by the missing list. The fragment asks for those
 * permissions in onCreate, then in onRequestPermissionsResult reports one outcome to every
 * listener it gathered and removes itself. One shared instance is reached through getInstance.
 */
package com.valdeza.ehealth.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已授予的直接回调，其余经一个无界面 Fragment 申请后回调。
 */
public class PermissionHelper {

    /** 启动时申请的权限 */
    public static final String[] STARTUP_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Created eagerly; the helper has no instance fields, so all request state lives in the
     * fragments.
     */
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void request(Activity activity, PermissionListener listener) {
        request(activity, STARTUP_PERMISSIONS, listener);
    }

    public void request(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty missing list, or an SDK below M where runtime requests don't exist, goes
        // straight to onGranted; e.g. all three startup permissions held gives missing = [] and no
        // fragment is added.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted();
            return;
        }
        // 同一组权限正在申请时只等它的结果，不再重复申请
        String tag = "permission" + missing;
        // The tag comes from the list's toString, so only a call with the same missing permissions
        // in the same order finds this fragment; e.g. [A, B] and [B, A] make two fragments.
        RequestFragment fragment = (RequestFragment) activity.getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            fragment.listeners.add(listener);
            return;
        }
        fragment = new RequestFragment();
        // Only the missing permissions go to the fragment, so its result index i matches
        // missing.get(i).
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listeners.add(listener);
        activity.getFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        // Runs the add now, so a second request call right after finds the fragment by tag instead
        // of adding another.
        activity.getFragmentManager().executePendingTransactions();
    }

    /** 发起申请并转交结果，之后移除自己 */
    public static class RequestFragment extends Fragment {

        /**
         * Set only before the fragment is added; a fragment the system recreates has this null and
         * an empty listener list, which onCreate checks.
         */
        String[] permissions;
        final List<PermissionListener> listeners = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has nothing to ask and nobody to tell, so it removes itself
            // instead of requesting.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is not checked in the result callback, since each fragment asks
            // only once.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            String denied = null;
            // Walks the permissions this fragment asked for and stops at the first one not
            // granted; grantResults shorter than the list, as on a cancelled request, counts as
            // denied. E.g. [A, B] with results [GRANTED, DENIED] reports B.
            for (int i = 0; i < this.permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = this.permissions[i];
                    break;
                }
            }
            // Every listener queued here, including ones added by repeat calls with the same tag,
            // gets the same single outcome.
            for (PermissionListener listener : listeners) {
                if (denied == null) {
                    listener.onGranted();
                } else {
                    listener.onDenied(denied);
                }
            }
            // Removing itself frees the tag, so the next request for the same permissions adds a
            // new fragment and asks again.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
