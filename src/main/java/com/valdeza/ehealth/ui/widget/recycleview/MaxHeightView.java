/*
 * Replaces the height spec with AT_MOST maxHeight whenever a limit is set, so the list grows with
 * its rows until it reaches the limit and then scrolls. setMaxHeight asks for a new layout so the
 * limit applies at once.
 */
package com.valdeza.ehealth.ui.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView no taller than setMaxHeight (pixels; 0 for no limit).
 */
public class MaxHeightView extends RecyclerView {

    int maxHeight;

    public MaxHeightView(Context context) {
        super(context);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // The parent's own height spec is dropped, so a limit larger than the space given is
            // not cut to that space.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
