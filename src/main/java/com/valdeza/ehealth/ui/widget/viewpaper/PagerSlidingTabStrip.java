/*
 * Builds a row of tabs from a ViewPager adapter's page titles and keeps it in step with the pager.
 * setViewPager registers a page listener and builds the tabs. Tapping a tab calls setCurrentItem;
 * the pager's onPageSelected then calls select, which recolours the titles and invalidates so that
 * onDraw moves the underline. setViewPager must be called before notifyDataSetChanged, which reads
 * the pager's adapter. The width and padding setters rebuild the tabs only once a pager is set.
 */
package com.valdeza.ehealth.ui.widget.viewpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One TextView tab per page title of a ViewPager (in the LinearLayout at child 0), the selected
 * one underlined; a tap selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * This is the scroll view's only child. Its children are the TextView tabs, which select and
     * onDraw index by page position and cast.
     */
    final LinearLayout tabsContainer;

    final Paint paint = new Paint();

    ViewPager pager;

    int tabWidth;

    int tabPadding;

    /**
     * Holds the index of the highlighted tab, written by select and read by onDraw. If the index
     * is out of range, getChildAt returns null and onDraw skips the bar.
     */
    int selected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so weighted tabs fill it when
        // tabWidth is 0.
        setFillViewport(true);
        // Without this the scroll view skips onDraw and the underline never appears.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(Color.parseColor("#1e90ff"));
        // Converts 12dp of side padding to pixels, for example 36 at density 3.
        tabPadding = (int) (12 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A pager with no adapter yields zero tabs instead of failing.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setMinWidth(tabWidth);
            // With tabWidth above 0, each tab wraps its title but is at least tabWidth wide, and
            // the row can scroll. With 0, every tab gets zero width and weight 1, so three tabs
            // take a third of the row each.
            tabsContainer.addView(tab, tabWidth > 0 ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Colours the freshly built tabs to match the pager's current page.
        select(pager.getCurrentItem());
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? paint.getColor() : Color.parseColor("#333333"));
        }
        // Schedules onDraw so the underline moves under the new tab.
        invalidate();
    }

    /** Least width in pixels of each tab, which is as wide as its title needs; 0 shares the strip evenly. */
    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        // Before setViewPager there are no tabs to rebuild; the stored value is used when they are
        // built.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setRightPadding(int padding) {
        // Keeps the current left padding and sets top and bottom to zero.
        tabsContainer.setPadding(tabsContainer.getPaddingLeft(), 0, padding, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // The bar is 2dp tall, converted to pixels, and runs along the bottom edge from the
            // selected tab's left to its right.
            int h = (int) (2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), getHeight() - h,
                    tab.getRight(), getHeight(), paint);
        }
    }
}
