/*
 * Flows children left to right into rows that wrap at the available width, with a 6dp gap between
 * items and between rows. onMeasure and onLayout run the same wrapping walk, so they must change
 * together. onLayout places children using the sizes that onMeasure left on them, and GONE
 * children take no space.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a line is full.
 */
public class QMUIFloatLayout extends ViewGroup {

    final int gap = (int) (6 * getResources().getDisplayMetrics().density);

    public QMUIFloatLayout(Context context) {
        super(context);
    }

    public QMUIFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Wraps only when the line already holds an item. A child wider than the whole line
            // therefore sits alone on a line rather than leaving an empty line before it.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += w + gap;
            // Drops the trailing gap. With a 6px gap, items 100 and 120 wide give x=232 and a used
            // width of 226.
            usedWidth = Math.max(usedWidth, x - gap);
            lineHeight = Math.max(lineHeight, h);
        }
        // Height is each row before the last with its gap, plus the tallest child of the last row,
        // plus padding.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            // Positions are offset by the left and top padding, matching the padding onMeasure
            // added to the size.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
