/*
 * Draws a pie chart from the PieData list given to setData. Each sector uses the entry's colour,
 * spans its angle in degrees and starts where the previous one ended. Nothing is drawn while the
 * list is null.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.valdeza.ehealth.model.entity.user.PieData;

import java.util.List;

/**
 * Draws one sector per PieData (its color and angle), one after another from the top.
 */
public class PieChartView extends View {

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final RectF oval = new RectF();

    List<PieData> data;

    public PieChartView(Context context) {
        super(context);
    }

    public void setData(List<PieData> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 160dp square unless the parent fixes the size.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // The pie fills the largest circle centred in the view, so a non-square view leaves
        // margins on its longer sides.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // Starts at -90 degrees, the top, with angles running clockwise. Entries of 90 and 180
        // fill the top-right quarter, then the bottom half.
        float start = -90;
        for (PieData d : data) {
            paint.setColor(d.color);
            canvas.drawArc(oval, start, d.angle, true, paint);
            start += d.angle;
        }
    }
}
