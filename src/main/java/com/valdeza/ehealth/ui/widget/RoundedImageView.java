/*
 * Clips the image view's drawing to its full bounds with 6dp rounded corners. The clip path is
 * rebuilt from the current size on every draw, before the image paints.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a rectangle with rounded corners (6dp).
 */
public class RoundedImageView extends ImageView {

    final Path path = new Path();

    final float radius = 6 * getResources().getDisplayMetrics().density;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset first, so rectangles from earlier draws never stack up in it.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
