/*
 * Switches a frame between its own content children, a centred spinner and a full-size message
 * text. Every public call goes through show. show records the state, creates the two state views
 * on first use and sets the visibility of every child. showError attaches the retry only after
 * show, because show resets the message's click listener on each call.
 */
package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * Frame over a content view that shows it, a loading spinner, an empty text or a retry text.
 */
public class PageStateLayout extends FrameLayout {

    ProgressBar loadingView;

    TextView messageView;

    OnClickListener retryListener;

    /** What shows: 0 loading, 1 content, 2 a message; -1 before anything. */
    int state = -1;

    public PageStateLayout(Context context) {
        this(context, null);
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(0, null);
    }

    public void showContent() {
        show(1, null);
    }

    public void showEmpty() {
        show(2, getContext().getString(R.string.state_empty));
    }

    public void showError() {
        show(2, getContext().getString(R.string.state_error));
        // Set after show because show clears the listener every time; a later empty or content
        // state therefore drops the retry.
        messageView.setOnClickListener(retryListener);
    }

    /** A failed load offers the retry; a failure while content or a message shows changes nothing. */
    public void showErrorIfLoading() {
        if (state == 0) {
            showError();
        }
    }

    void show(int state, String message) {
        this.state = state;
        // The spinner and message are added on the first show, after any children inflated from
        // layout, so they are drawn above the content.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != messageView) {
                // Content becomes INVISIBLE rather than GONE, so it keeps its size while the
                // spinner or message covers it.
                child.setVisibility(state == 1 ? VISIBLE : INVISIBLE);
            }
        }
        loadingView.setVisibility(state == 0 ? VISIBLE : GONE);
        messageView.setVisibility(state == 2 ? VISIBLE : GONE);
        messageView.setText(message);
        messageView.setOnClickListener(null);
        messageView.setClickable(false);
    }
}
