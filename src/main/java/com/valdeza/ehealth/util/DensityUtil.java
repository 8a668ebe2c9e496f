/*
 * dp2px multiplies by the display density and adds 0.5 before truncating, which rounds to the
 * nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5, so 11. The other three methods delegate to
 * it.
 */
package com.valdeza.ehealth.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }
}
