/*
 * Finishes the activity once DELAY_MS (five minutes) passes with no call to onActivity. Each
 * onActivity cancels the pending finish and posts it again on the main looper, and the constructor
 * starts the first countdown. onPause and shutdown cancel the countdown; onResume restarts the
 * full delay.
 */
package com.valdeza.ehealth.ui.widget.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan while it is in front.
 */
public class InactivityTimer {

    static final long DELAY_MS = 5 * 60 * 1000L;

    final Handler handler = new Handler(Looper.getMainLooper());

    final Runnable finish;

    public InactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing before posting keeps at most one pending finish.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finish);
    }

    public void shutdown() {
        onPause();
    }
}
