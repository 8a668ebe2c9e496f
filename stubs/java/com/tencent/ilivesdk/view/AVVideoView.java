// Stand-in for Tencent iLiveSDK AVVideoView: a plain view showing no video; touches go to its gesture listener.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AVVideoView extends View {
    private String identifier;
    private boolean mirror;
    private boolean dragable;
    private GestureDetector gestureDetector;

    public AVVideoView(Context context) {
        super(context);
    }

    /**
     * Always null here, since nothing sets it; the real view gives the user whose video it
     * renders.
     */
    public String getIdentifier() {
        return identifier;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
