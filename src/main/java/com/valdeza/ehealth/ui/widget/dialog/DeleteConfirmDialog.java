package com.valdeza.ehealth.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.valdeza.ehealth.R;

/**
 * Share (tv_share) or delete (tv_menu1) a post; with a type, only delete (tv_menu1).
 */
public class DeleteConfirmDialog extends MenuDialog {

    public DeleteConfirmDialog(Context context, View.OnClickListener listener) {
        super(context, listener);
        item(R.id.tv_share, R.string.menu_share).item(R.id.tv_menu1, R.string.delete);
    }

    public DeleteConfirmDialog(Context context, View.OnClickListener listener, String type) {
        super(context, listener);
        item(R.id.tv_menu1, R.string.delete);
    }
}
