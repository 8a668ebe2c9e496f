package com.valdeza.ehealth.ui.adapter;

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

    public interface ItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
    }

    public interface OnItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
    }
}
