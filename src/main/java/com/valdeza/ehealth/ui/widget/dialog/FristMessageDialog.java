package com.valdeza.ehealth.ui.widget.dialog;

import android.support.v4.app.FragmentActivity;

/**
 * The first-message setting of the conversation page; the code tells nothing of its content, so
 * it offers only cancel.
 */
public class FristMessageDialog extends MenuDialog {

    public FristMessageDialog(FragmentActivity activity) {
        super(activity, null);
    }
}
