/*
 * Builds a horizontal settings row in code from three texts. The label is read from android:text,
 * the grey value takes the remaining width and aligns right, and a trailing arrow is shown by
 * default. setValue and setHasArrow change the last two after inflation.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a label (android:text), a value on the right and an optional arrow.
 */
public class UserInfoItem extends LinearLayout {

    final TextView labelView;

    final TextView valueView;

    final TextView arrowView;

    public UserInfoItem(Context context) {
        this(context, null);
    }

    public UserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(context);
        valueView = new TextView(context);
        arrowView = new TextView(context);
        // Reads only android:text from the XML attributes. recycle must follow the read, since the
        // array is returned to the system.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelView.setText(a.getText(0));
        a.recycle();
        labelView.setTextColor(Color.parseColor("#333333"));
        valueView.setTextColor(Color.parseColor("#999999"));
        valueView.setGravity(Gravity.END);
        arrowView.setText("›");
        addView(labelView);
        // Zero width with weight 1 lets the value fill the space between the label and the arrow,
        // which pushes the arrow to the right edge.
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrowView);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setHasArrow(boolean hasArrow) {
        arrowView.setVisibility(hasArrow ? VISIBLE : GONE);
    }
}
