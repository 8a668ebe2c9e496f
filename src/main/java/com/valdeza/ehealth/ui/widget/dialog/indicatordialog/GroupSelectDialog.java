package com.valdeza.ehealth.ui.widget.dialog.indicatordialog;

import android.content.Context;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.widget.dialog.TagOperateDialog;

/**
 * What to do with a group: add members, rename, remove members and, when deletable, delete it
 * (the same item ids as TagOperateDialog).
 */
public class GroupSelectDialog extends TagOperateDialog {

    public GroupSelectDialog(Context context, View.OnClickListener listener) {
        this(context, listener, true);
    }

    public GroupSelectDialog(Context context, View.OnClickListener listener, boolean deletable) {
        super(context, listener, deletable);
        ((android.widget.TextView) findViewById(R.id.tv_menu2)).setText(R.string.menu_edit_group);
    }
}
