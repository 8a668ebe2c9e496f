/*
 * A self-drawn on/off switch; within this class its state changes only in setChecked, which the
 * click listener set in the constructor calls with the flipped state. setChecked redraws and then
 * notifies, and a call with the current state does nothing and notifies no one.
 */
package com.valdeza.lib.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a thumb; a tap toggles it and tells the listener
 * (with a null button, since this is no CompoundButton).
 */
public class SwitchButton extends View {

    /**
     * The paint and the rect below are reused by every onDraw, with the colour set before each
     * shape.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final RectF rect = new RectF();

    boolean checked;

    CompoundButton.OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later outside setOnClickListener call replaces this toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(null, checked);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Wants 48 by 28 dp in pixels, which resolveSize trims to an AT_MOST limit or replaces
        // with an EXACTLY size; e.g. at density 2 it asks 96 by 56.
        setMeasuredDimension(resolveSize((int) (48 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        rect.set(0, 0, getWidth(), h);
        // Disabled grey wins over the checked colour.
        paint.setColor(!isEnabled() ? Color.LTGRAY : checked ? Color.parseColor("#4cd964") : Color.parseColor("#e5e5e5"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits in the left or right end cap with a 2-pixel margin; e.g. height 56 and
        // width 96, checked, put a 26-radius circle at x 68.
        canvas.drawCircle(checked ? getWidth() - r : r, r, r - 2, paint);
    }
}
