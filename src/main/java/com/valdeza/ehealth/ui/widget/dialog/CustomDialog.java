/*
 * Builds a full-width dialog from the dialog_custom layout and keeps its four text views, which
 * the setters fill. setMessage sets the message and hides the title when it is null. Each button
 * setter goes to button(), which sets text, optional colour and listener and then makes that
 * button visible; the negative and positive names only forward to left and right. Closing the
 * dialog is left to the listener passed in.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * A message with an optional title and a left (negative) and right (positive) button; the
 * buttons call their listeners, which dismiss the dialog themselves. The setters work before and
 * after show().
 */
public class CustomDialog extends Dialog {

    /**
     * Looked up once in the constructor from dialog_custom; every setter writes to these same view
     * objects.
     */
    final TextView titleView, messageView, leftButton, rightButton;

    public CustomDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_custom);
        // Makes the dialog window as wide as the screen and only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        leftButton = (TextView) findViewById(R.id.dialog_left);
        rightButton = (TextView) findViewById(R.id.dialog_right);
    }

    /** title null shows none. */
    public void setMessage(String message, String title) {
        messageView.setText(message);
        titleView.setText(title);
        // GONE rather than INVISIBLE, so a missing title takes no space; setting a title again
        // later makes it visible.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setContent(String message, String title) {
        setMessage(message, title);
    }

    /** color 0 keeps the default text colour. */
    public void setLeftButton(String text, int color, View.OnClickListener listener) {
        button(leftButton, text, color, listener);
    }

    public void setNegativeButton(String text, int color, View.OnClickListener listener) {
        setLeftButton(text, color, listener);
    }

    public void setRightButton(String text, int color, View.OnClickListener listener) {
        button(rightButton, text, color, listener);
    }

    public void setPositiveButton(String text, int color, View.OnClickListener listener) {
        setRightButton(text, color, listener);
    }

    void button(TextView button, String text, int color, View.OnClickListener listener) {
        button.setText(text);
        // 0 leaves the current colour, so a colour whose int value is 0 cannot be applied through
        // this method.
        if (color != 0) {
            button.setTextColor(color);
        }
        // A null listener clears the click handler, but the next line still shows the button.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
