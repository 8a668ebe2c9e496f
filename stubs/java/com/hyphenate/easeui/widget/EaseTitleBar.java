// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.EaseTitleBar), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Title bar: back button on the left, the title in the middle, a details button on the right. */
public class EaseTitleBar extends RelativeLayout {
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final TextView titleView;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        // Custom title-bar attributes in attrs are not read here, unlike EaseUI, whose title bar
        // takes its title and images from them.
        super(context, attrs);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        leftImage = new ImageView(context);
        leftImage.setImageResource(android.R.drawable.ic_menu_revert);
        addView(leftImage, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        rightImage = new ImageView(context);
        rightImage.setImageResource(android.R.drawable.ic_menu_info_details);
        LayoutParams rightParams = new LayoutParams(size, size);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightImage, rightParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }
}
