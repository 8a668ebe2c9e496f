/*
 * Draws the 27 index entries in equal slices of the height and maps touches to them. onTouchEvent
 * keeps the highlighted slot in choose and reports each change of letter as the finger moves. On
 * lift or cancel it clears the highlight and calls onTouchingEnd. A listener needs only
 * onTouchingLetterChanged; the end methods are optional.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index down the side of a contact list; touching a letter reports it, lifting the
 * finger reports the end.
 */
public class SideBar extends View {

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    OnTouchingLetterChangedListener listener;

    /**
     * Index into LETTERS of the highlighted entry; -1 when none is highlighted.
     */
    int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1e90ff") : Color.parseColor("#666666"));
            // The baseline is shifted by half of ascent plus descent, which centres each glyph
            // vertically in its slice.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finds the slot under the finger: at y=310 in a 540px bar, 310/540*27 = 15.5, which
        // truncates to 15, the letter P. Touches above or below the bar fall outside 0 to 26 and
        // are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (listener != null) {
                listener.onTouchingEnd();
            }
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
        // Always consumes the event, so the bar keeps receiving move and up events after the down.
        return true;
    }

    public interface OnTouchingLetterChangedListener {

        void onTouchingLetterChanged(String letter);

        /** The finger left the bar; the other end names call on to each other. */
        default void onTouchingEnd() {
            onTouchingEnded();
        }

        default void onTouchingEnded() {
            onTouchingLetterReleased();
        }

        default void onTouchingLetterReleased() {
            onTouchingReleased();
        }

        default void onTouchingReleased() {
        }
    }
}
