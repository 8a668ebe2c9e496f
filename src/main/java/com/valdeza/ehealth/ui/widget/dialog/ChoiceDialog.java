package com.valdeza.ehealth.ui.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The choice menu of the conversation page; the code names no choices, so it offers only cancel.
 */
public class ChoiceDialog extends MenuDialog {

    public ChoiceDialog(FragmentActivity activity, View.OnClickListener listener) {
        super(activity, listener);
    }
}
