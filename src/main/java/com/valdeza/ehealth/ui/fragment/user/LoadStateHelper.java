/*
 * Thin wrapper over a PageStateLayout: the constructor hands the retry listener to the layout, and
 * each method forwards one state change unchanged.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.view.View;

import com.valdeza.ehealth.ui.widget.PageStateLayout;

/**
 * Switches a page between loading, content, empty and error (tap to retry).
 */
public class LoadStateHelper {

    final PageStateLayout layout;

    /**
     * The retry listener is registered only here; the helper offers no way to replace it later.
     */
    public LoadStateHelper(PageStateLayout layout, View.OnClickListener retryListener) {
        this.layout = layout;
        layout.setRetryListener(retryListener);
    }

    public void showLoading() {
        layout.showLoading();
    }

    public void showContent() {
        layout.showContent();
    }

    public void showEmpty() {
        layout.showEmpty();
    }

    public void showError() {
        layout.showError();
    }

    public void showErrorIfLoading() {
        layout.showErrorIfLoading();
    }
}
