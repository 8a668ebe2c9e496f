package com.valdeza.ehealth.ui.widget.viewpaper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip under the name most pages use.
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {

    public PagerSlidingTabStrip1(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
