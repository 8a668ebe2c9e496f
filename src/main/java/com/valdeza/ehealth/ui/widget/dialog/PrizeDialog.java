package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Activity;

/**
 * Shares a title, description, icon and link (the share dialog without a type).
 */
public class PrizeDialog extends ShareDialogPlain {

    public PrizeDialog(Activity activity, String title, String desc, int iconRes, String url, boolean showInside) {
        super(0, activity, title, desc, iconRes, url, showInside);
    }
}
