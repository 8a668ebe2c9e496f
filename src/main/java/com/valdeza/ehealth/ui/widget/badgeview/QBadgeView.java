/*
 * Draws a badge as a view added to the overlay of its target's parent. bindTarget records the
 * badge in a static weak map and hides any other live badge bound to the same target. It then
 * joins the overlay and re-places itself whenever the target lays out. Each setter stores its
 * value and calls place, which sizes the badge and lays it out at the corner chosen by gravity and
 * offsets. hide detaches the badge and clears its target.
 */
package com.valdeza.ehealth.ui.widget.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A badge drawn in the overlay of its target's parent, at a corner of the target: a dot when the
 * text is empty, else the text on a rounded background. A target has one badge: binding a new one
 * takes the earlier one away.
 */
public class QBadgeView extends View implements Badge {

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final float density = getResources().getDisplayMetrics().density;

    View target;

    /** A weak value too, as a badge holds its target: a strong one would keep every target. */
    static final Map<View, WeakReference<QBadgeView>> BOUND = new WeakHashMap<>();

    String text = "";

    int color = Color.RED;

    float padding = 4 * density, offsetX, offsetY;

    int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        paint.setTextSize(10 * density);
    }

    public Badge bindTarget(final View target) {
        // put returns whatever reference this target held before, so the older badge, if still
        // alive, can be hidden.
        WeakReference<QBadgeView> bound = BOUND.put(target, new WeakReference<>(this));
        QBadgeView earlier = bound == null ? null : bound.get();
        if (earlier != null && earlier != this) {
            earlier.hide(false);
        }
        this.target = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        // Keeps the badge on the target's corner whenever the target moves or resizes. After hide,
        // place returns at once because target is null.
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place();
            }
        });
        place();
        return this;
    }

    void place() {
        if (target == null) {
            return;
        }
        // Empty text gives a dot twice the padding on each side, 8dp square by default. Otherwise
        // the width is at least the height, so one digit stays round: text size 20px, padding 8px
        // and a 12px-wide digit give max(28, 36) = 36 by 36.
        float w = TextUtils.isEmpty(text) ? padding * 2 : Math.max(paint.measureText(text) + padding * 2, paint.getTextSize() + padding * 2);
        float h = TextUtils.isEmpty(text) ? padding * 2 : paint.getTextSize() + padding * 2;
        // START or LEFT anchors the badge to the target's left edge moved right by offsetX. Any
        // other horizontal gravity anchors it to the right edge moved left by offsetX.
        float x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                ? target.getLeft() + offsetX : target.getRight() - offsetX - w;
        // BOTTOM puts the badge above the target's bottom edge, lifted by offsetY. Anything else
        // puts it below the top edge.
        float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? target.getBottom() - offsetY - h : target.getTop() + offsetY;
        layout((int) x, (int) y, (int) (x + w), (int) (y + h));
        invalidate();
    }

    float px(float value, boolean isDpValue) {
        // Converts dp to pixels with the screen density when asked: 5dp at density 2 is 10px.
        return isDpValue ? value * density : value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // A corner radius of half the height turns the rectangle into a circle or a pill.
        float r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, paint);
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(Color.WHITE);
            // The text is centred horizontally by its measured width and vertically by shifting
            // the baseline by half of ascent plus descent.
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        this.color = color;
        place();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        place();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        paint.setTextSize(px(size, isDpValue));
        place();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = px(padding, isDpValue);
        place();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        place();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        return this;
    }

    @Override
    public void hide(boolean animate) {
        if (target != null) {
            ((ViewGroup) target.getParent()).getOverlay().remove(this);
            // Clearing the target turns later place calls into no-ops and makes a second hide do
            // nothing.
            target = null;
        }
    }
}
