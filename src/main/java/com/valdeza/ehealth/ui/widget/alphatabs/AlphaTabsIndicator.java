package com.valdeza.ehealth.ui.widget.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valdeza.ehealth.ui.widget.badgeview.Badge;
import com.valdeza.ehealth.ui.widget.badgeview.QBadgeView;

/**
 * The bottom tab row; each child is a tab, and getTabView(i) shows or removes a dot badge on it.
 */
public class AlphaTabsIndicator extends LinearLayout {

    public AlphaTabsIndicator(Context context) {
        super(context);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView getTabView(int position) {
        return new TabView(getChildAt(position));
    }

    /** A tab of the row, whose badge is kept in the tab view's tag. */
    public static class TabView {

        final View view;

        TabView(View view) {
            this.view = view;
        }

        public void showBadge() {
            if (view.getTag() == null) {
                view.setTag(new QBadgeView(view.getContext()).bindTarget(view).setBadgeText(""));
            }
        }

        public void removeBadge() {
            if (view.getTag() instanceof Badge) {
                ((Badge) view.getTag()).hide(true);
                view.setTag(null);
            }
        }
    }
}
