/*
 * Reserves height pixels below every row in getItemOffsets and paints a rectangle into that gap in
 * onDraw, so the line never overlaps a row. The colour and both sizes are read from their resource
 * ids once, in the constructor.
 */
package com.valdeza.ehealth.ui.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height (dimension resources) under each row, inset on the left
 * by the given dimension (0 for none).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    final Paint paint = new Paint();

    final int height;

    final int left;

    public DividerItemDecoration(int colorRes, Context context, int heightRes) {
        this(colorRes, context, heightRes, 0);
    }

    public DividerItemDecoration(int colorRes, Context context, int heightRes, int leftRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        height = context.getResources().getDimensionPixelSize(heightRes);
        // A 0 id is treated as no inset instead of being looked up as a resource.
        left = leftRes == 0 ? 0 : context.getResources().getDimensionPixelSize(leftRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets the gap as well, so a line is drawn under it too.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example: list padding 0, inset 16, width 1080, row bottom 200 and height 2 paint the
            // rectangle 16,200 to 1080,202.
            c.drawRect(parent.getPaddingLeft() + left, child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
