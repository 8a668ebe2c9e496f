/*
 * Uses the list given to setData and treats a row as the start of a group when its tag differs
 * from the tag of the row above. getItemOffsets leaves headerHeight of space above such rows,
 * onDraw paints the header into that space, and onDrawOver paints the first visible row's tag over
 * the top of the list. Adapter positions index directly into data, so the list must match the
 * adapter row for row.
 */
package com.valdeza.ehealth.ui.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws each entity's letter (getSuspensionTag) above the first row of its letter, and keeps the
 * current letter pinned at the top.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null until setData; while null, no offsets are added and nothing is drawn.
     */
    List<? extends SuspensionEntity> data;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final int headerHeight;

    final int padding;

    public StickyHeaderDecoration(Context context, AttributeSet attrs) {
        // 28 dp tall headers; the text starts half that height in from the left.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        padding = headerHeight / 2;
        // 14 sp, so the letter follows the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public void setData(List<? extends SuspensionEntity> data) {
        this.data = data;
    }

    boolean hasHeader(int position) {
        // Views that are being removed can report -1, hence the range check; rows whose
        // isShowSuspension is false never get a header.
        if (data == null || position < 0 || position >= data.size() || !data.get(position).isShowSuspension()) {
            return false;
        }
        String tag = data.get(position).getSuspensionTag();
        // Example: tags A, A, B give headers at positions 0 and 2; a row with a null tag gets
        // none.
        return tag != null && (position == 0 || !tag.equals(data.get(position - 1).getSuspensionTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, hasHeader(parent.getChildAdapterPosition(view)) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasHeader(position)) {
                // Drawn in the gap above the row that getItemOffsets reserved.
                drawHeader(c, parent, child.getTop() - headerHeight, data.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0 || data == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Unlike hasHeader, this takes any shown row, not only a group's first, so the pinned
        // header names the group of the top row.
        if (position >= 0 && position < data.size() && data.get(position).isShowSuspension()) {
            drawHeader(c, parent, 0, data.get(position).getSuspensionTag());
        }
    }

    void drawHeader(Canvas c, RecyclerView parent, int top, String tag) {
        paint.setColor(Color.parseColor("#f2f2f2"));
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, paint);
        paint.setColor(Color.parseColor("#666666"));
        // The baseline centres the text: half the header height minus half of descent plus ascent,
        // with ascent negative. A null tag draws an empty bar.
        c.drawText(tag == null ? "" : tag, parent.getPaddingLeft() + padding, top + headerHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
