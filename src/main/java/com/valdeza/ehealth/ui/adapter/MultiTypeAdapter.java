/*
 * Flattens header groups into one row list, each header followed by its items. getItemViewType,
 * onCreateViewHolder and onBindViewHolder read the header flag at a position to pick the
 * subclass's factory and bind method.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of header rows (H), each followed by its item rows (I): setData takes the headers and,
 * at the same index, the items under each.
 */
public abstract class MultiTypeAdapter<H, I> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 0, TYPE_ITEM = 1;

    /**
     * Parallel to headerRows: the same index holds a row and whether it is a header, so the two
     * lists are always changed together.
     */
    final List<Object> rows = new ArrayList<>();

    final List<Boolean> headerRows = new ArrayList<>();

    public void setData(List<H> headers, List<? extends List<I>> items) {
        rows.clear();
        headerRows.clear();
        for (int i = 0; headers != null && i < headers.size(); i++) {
            rows.add(headers.get(i));
            headerRows.add(true);
            // Items at index i go under header i. A missing or null list leaves the header alone,
            // and lists past the last header are dropped. Example: headers [A, B] with items [[x,
            // y], null] give rows A, x, y, B, flagged header, item, item, header.
            if (items != null && i < items.size() && items.get(i) != null) {
                for (I item : items.get(i)) {
                    rows.add(item);
                    headerRows.add(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder createTextHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

    public abstract void bindDateHeader(RecyclerView.ViewHolder holder, H header);

    public abstract void bindSignItem(RecyclerView.ViewHolder holder, I item);

    @Override
    public int getItemViewType(int position) {
        return headerRows.get(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? createTextHolder(parent) : createItemHolder(parent);
    }

    /**
     * The casts are unchecked and hold only because setData stored headers and items with matching
     * flags.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerRows.get(position)) {
            bindDateHeader(holder, (H) rows.get(position));
        } else {
            bindSignItem(holder, (I) rows.get(position));
        }
    }
}
