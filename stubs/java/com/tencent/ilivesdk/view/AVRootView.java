// Stand-in for Tencent iLiveSDK AVRootView: a plain view holding ten video views that show nothing.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    private final AVVideoView[] views = new AVVideoView[10];
    private boolean autoOrientation = true;

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < views.length; i++) {
            views[i] = new AVVideoView(context);
            addView(views[i]);
        }
    }

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    public AVVideoView getViewByIndex(int index) {
        return views[index];
    }

    public void swapVideoView(int a, int b) {
        AVVideoView v = views[a];
        views[a] = views[b];
        views[b] = v;
    }

    /** Hides the view showing the given user. */
    public void closeUserView(String identifier, int videoSrcType, boolean autoLayout) {
        // The source type and autoLayout are ignored, and no view here ever gets an identifier, so
        // nothing is hidden.
        for (AVVideoView v : views) {
            if (identifier != null && identifier.equals(v.getIdentifier())) {
                v.setVisibility(GONE);
            }
        }
    }
}
