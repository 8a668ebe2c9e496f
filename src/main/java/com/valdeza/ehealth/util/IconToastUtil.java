/*
 * Shows a short toast centred on screen, built by hand as a vertical stack of an icon over white
 * text on a translucent black padded box. Every view is made on the application context, so the
 * caller's context is only used to reach it.
 */
package com.valdeza.ehealth.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的居中提示
 */
public class IconToastUtil {

    public static void show(Context context, int textRes, int iconRes) {
        Context app = context.getApplicationContext();
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The same padding value goes on all four sides.
        int padding = DensityUtil.dp2px(app, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(app);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(app);
        text.setText(textRes);
        text.setTextColor(0xFFFFFFFF);
        layout.addView(text);
        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
