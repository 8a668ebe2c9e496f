/*
 * Menu dialog on the MenuDialog base that registers one entry, keyed by tv_evluate_delete and
 * labelled with the delete string.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.valdeza.ehealth.R;

/**
 * Delete a comment (tv_evluate_delete).
 */
public class CommentDeleteDialog extends MenuDialog {

    public CommentDeleteDialog(Context context, View.OnClickListener listener, String type) {
        super(context, listener);
        item(R.id.tv_evluate_delete, R.string.delete);
    }
}
