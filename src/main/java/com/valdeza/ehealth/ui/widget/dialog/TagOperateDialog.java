package com.valdeza.ehealth.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.valdeza.ehealth.R;

/**
 * What to do with a tag: add members (tv_menu1), rename (tv_menu2), remove members (tv_menu3)
 * and, when deletable, delete it (tv_del_tag).
 */
public class TagOperateDialog extends MenuDialog {

    public TagOperateDialog(Context context, View.OnClickListener listener, boolean deletable) {
        super(context, listener);
        item(R.id.tv_menu1, R.string.menu_add_member).item(R.id.tv_menu2, R.string.menu_edit_tag)
                .item(R.id.tv_menu3, R.string.menu_remove_member);
        if (deletable) {
            item(R.id.tv_del_tag, R.string.delete);
        }
    }
}
