/*
 * Turns off finger paging for a ViewPager. While the flag set by setNoScroll is true, both touch
 * hooks return false before ViewPager sees the event; setCurrentItem still changes pages.
 */
package com.valdeza.ehealth.ui.widget.viewpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping setNoScroll(true) turns off; pages still change in code and by tabs.
 */
public class NoScrollViewPager extends ViewPager {

    boolean noScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches with the child views. Only while scrolling is
        // allowed does ViewPager get to decide whether a drag is its own.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
