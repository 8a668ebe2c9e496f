/*
 * Clips the image view's drawing to the largest circle that fits centred in its bounds. The clip
 * path is rebuilt from the current size on each draw, before the image paints.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a circle.
 */
public class CircleImageView extends ImageView {

    final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side, so a 200x120 view gets a circle of radius 60
        // centred at (100,60).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
