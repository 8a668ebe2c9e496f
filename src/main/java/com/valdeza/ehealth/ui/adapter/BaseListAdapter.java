package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The row adapter its subclasses bind through CommonViewHolder; the rows work as in
 * BaseRecyclerAdapter.
 */
public abstract class BaseListAdapter extends BaseRecyclerAdapter {

    public boolean canMove(int position) {
        return true;
    }

    public boolean isMulti(int position) {
        return false;
    }

    /** Gets a click in a row with the row's holder (null for a child view) and position. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }
}
