/*
 * Shows and edits a weekly duty pattern kept on an AppointItem. onDraw reads MORN_WEEK and
 * AFTER_WEEK to fill cells. onTouchEvent rewrites one of those strings in place on the same item
 * object and then redraws. Taps do nothing until setAppointItem has been called, and the holder of
 * the item sees the edits directly.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdeza.ehealth.model.entity.appointment.AppointItem;

/**
 * A week grid of duty: a morning and an afternoon row over seven days (1 to 7), a cell filled
 * where the item's MORN_WEEK or AFTER_WEEK holds that day's number; a tap on a cell turns its day
 * on or off there (the days kept in order, joined by commas, e.g. "1,3,5").
 */
public class DutyCalendarView extends View {

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    AppointItem item;

    public DutyCalendarView(Context context) {
        super(context);
    }

    public DutyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppointItem(AppointItem item) {
        this.item = item;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is two sevenths of the width, so each of the 14 cells is square unless the parent
        // forces a height: 700px wide gives 200px high and 100x100 cells.
        setMeasuredDimension(width, resolveSize(width * 2 / 7, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (item != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean morning = event.getY() < getHeight() / 2f;
            // The column comes from the tap's x: at x=250 in a 700px view, 250*7/700 = 2.5, cast
            // to 2, plus 1 gives day 3.
            int tapped = (int) (event.getX() * 7 / getWidth()) + 1;
            String days = morning ? item.MORN_WEEK : item.AFTER_WEEK;
            StringBuilder week = new StringBuilder();
            for (int day = 1; day <= 7; day++) {
                // Compares "was on" with "is the tapped day", so every day keeps its state except
                // the tapped one, which flips. Rebuilding from 1 to 7 keeps the result sorted:
                // "1,5" with day 3 tapped gives "1,3,5".
                if ((days != null && days.contains(String.valueOf(day))) != (day == tapped)) {
                    week.append(week.length() > 0 ? "," : "").append(day);
                }
            }
            if (morning) {
                item.MORN_WEEK = week.toString();
            } else {
                item.AFTER_WEEK = week.toString();
            }
            invalidate();
        }
        // The touch stream is claimed only when an item is set, which lets ACTION_DOWN be consumed
        // so the later ACTION_UP arrives here.
        return item != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = getHeight() / 2f;
        for (int row = 0; row < 2; row++) {
            String days = item == null ? null : row == 0 ? item.MORN_WEEK : item.AFTER_WEEK;
            for (int day = 1; day <= 7; day++) {
                boolean on = days != null && days.contains(String.valueOf(day));
                paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(on ? Color.parseColor("#1e90ff") : Color.parseColor("#dddddd"));
                // Each cell is inset by one pixel on every side, so neighbouring outlines leave a
                // small gap.
                canvas.drawRect((day - 1) * cw + 1, row * ch + 1, day * cw - 1, (row + 1) * ch - 1, paint);
            }
        }
    }
}
