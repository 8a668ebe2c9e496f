package com.valdeza.ehealth.ui.widget;

import android.view.View;

import com.valdeza.ehealth.ui.adapter.BaseListAdapter;

/**
 * Passes a click on a row's child to the adapter's item listener with a fixed position.
 */
public class PositionClickListener implements View.OnClickListener {

    final BaseListAdapter.OnItemClickListener listener;

    final int position;

    public PositionClickListener(BaseListAdapter.OnItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(null, v, position);
        }
    }
}
