/*
 * A CustomDialog that shows the number as its message with the title hidden. Its left button is
 * always cancel, which dismisses, and the caller supplies the right button's text resource and
 * listener through setConfirmButton or its alias.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.valdeza.ehealth.R;

/**
 * Shows a phone number with cancel and a confirm button the caller sets.
 */
public class PhoneDialog extends CustomDialog {

    public PhoneDialog(Context context) {
        super(context);
        setLeftButton(context.getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPhone(String phone) {
        // A null title hides the title row, leaving only the number.
        setMessage(phone, null);
    }

    public void setContent(String phone) {
        setPhone(phone);
    }

    public void setConfirmButton(int textRes, View.OnClickListener listener) {
        // Colour 0 keeps the button's current text colour; the listener must dismiss the dialog
        // itself.
        setRightButton(getContext().getString(textRes), 0, listener);
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        setConfirmButton(textRes, listener);
    }
}
