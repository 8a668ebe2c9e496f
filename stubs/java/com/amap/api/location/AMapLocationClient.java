// Stand-in for the AMap location SDK's AMapLocationClient (the served 4.1.0 jar finds no fix under Robolectric):
// startLocation reports, on the main thread, the fix the run has set with setFix, and nothing when none is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static AMapLocation fix;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** The fix the next startLocation reports (set by the run). */
    public static void setFix(AMapLocation location) {
        fix = location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = fix;
        if (location != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(location);
                }
            });
        }
    }
}
