/*
 * Fills dialog_input with the title and wires both buttons to onClick, which records whether the
 * right button was pressed and then dismisses. Callers read isConfirmed and getReason once the
 * dialog has closed.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * Asks for a reason under the given title; after it closes, isConfirmed() tells whether confirm
 * was pressed and getReason() gives the text.
 */
public class RefuseReasonDialog extends Dialog implements View.OnClickListener {

    final EditText input;

    /**
     * False until a button is pressed; closing by back or an outside touch leaves it unchanged, so
     * a dialog shown again keeps the value of its earlier press.
     */
    boolean confirmed;

    public RefuseReasonDialog(Context context, int titleRes) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_input);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(titleRes);
        title.setVisibility(View.VISIBLE);
        input = (EditText) findViewById(R.id.dialog_input);
        findViewById(R.id.dialog_left).setOnClickListener(this);
        findViewById(R.id.dialog_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only dialog_right counts as confirm; the left button stores false.
        confirmed = v.getId() == R.id.dialog_right;
        dismiss();
    }

    public String getReason() {
        // Returns whatever was typed, also when it is empty or confirm was not pressed.
        return input.getText().toString();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void showDialog() {
        getWindow().setGravity(Gravity.BOTTOM);
        show();
    }
}
