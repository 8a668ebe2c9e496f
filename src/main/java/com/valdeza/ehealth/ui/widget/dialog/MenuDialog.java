package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * A menu from the bottom whose items keep their ids: a tap closes it and goes to the page's
 * click listener, which tells the items apart by id. The menu dialogs differ only in their items.
 */
class MenuDialog extends Dialog implements View.OnClickListener {

    final View.OnClickListener listener;

    MenuDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.listener = listener;
        setContentView(R.layout.dialog_menu);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /** Shows the item id with the text textRes. */
    MenuDialog item(int id, int textRes) {
        TextView view = (TextView) findViewById(id);
        view.setText(textRes);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.dialog_cancel && listener != null) {
            listener.onClick(v);
        }
    }

    public void showDialog() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.animBottom);
        show();
    }
}
