/*
 * Draws one page dot per ViewPager page. setViewPager stores the pager, hooks a page-change
 * listener that redraws, and requests layout. count() reads the adapter size, and both measuring
 * and drawing use it. Until a pager with an adapter is set, the view measures zero wide and draws
 * nothing.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, the current one filled.
 */
public class Indicator extends View {

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The dot radius is 3dp. Each dot takes a slot four radii wide, which is also the view's
     * height.
     */
    final float radius = 3 * getResources().getDisplayMetrics().density;

    ViewPager pager;

    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // The dot count sets the measured width, so a new layout is needed once a pager is
        // attached.
        requestLayout();
    }

    int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (count() * radius * 4), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // Centres the row of dots. With 3 dots and radius 6, centres lie 24px apart, starting 24px
        // left of the middle.
        float start = getWidth() / 2f - (count - 1) * radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.parseColor("#80ffffff"));
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
