/*
 * Shows a NumberPicker bounded to 1 through 365 inside an AlertDialog with cancel and confirm
 * buttons. Only confirm is routed to onClick, which reads the picker's value, formats it with the
 * day_text string and passes both the text and the number to the listener.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.valdeza.ehealth.R;

/**
 * Picks a day number of a plan (1 to 365) and reports it with its text.
 */
public class DayPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    final NumberPicker picker;

    final OnDaySelectListener listener;

    public DayPickerDialog(Context context, OnDaySelectListener listener) {
        super(context);
        this.listener = listener;
        picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(365);
        setView(picker);
        // A null click listener means cancel only closes the dialog and the day listener is not
        // called.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int day = picker.getValue();
        // Example: picking 7 passes day_text formatted with 7, together with the int 7.
        listener.onDaySelected(getContext().getString(R.string.day_text, day), day);
    }

    public interface OnDaySelectListener {
        void onDaySelected(String numDayText, int numDay);
    }
}
