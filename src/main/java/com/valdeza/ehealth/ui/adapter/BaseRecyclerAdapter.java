package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdeza.ehealth.image.ImageLoader;

/**
 * Inflates getLayoutId(viewType) for each row and hands the row to onBindView (as an
 * AdapterViewHolder or as its CommonViewHolder); a click on a row goes to the item listener with
 * the row's position.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.AdapterViewHolder> {

    public BaseListAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(BaseListAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutId(int viewType) {
        return getLayoutId();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.get(parent.getContext(), null, parent, getLayoutId(viewType));
        return new AdapterViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, final int position) {
        // Row buttons report viewType to the item listener as the row's position.
        holder.holder.position = holder.holder.viewType = holder.viewType = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, v, position);
                }
            }
        });
        onBindView(holder, position);
    }

    public void onBindView(AdapterViewHolder holder, int position) {
        onBindView(holder.holder, position);
    }

    public void onBindView(CommonViewHolder holder, int position) {
    }

    /** Loads url (none when null) into view, with defRes while loading and on failure. */
    static void showImage(ImageView view, String url, int defRes) {
        ImageLoader.getInstance().loadImage(view.getContext(), view, Uri.parse(url == null ? "" : url), true, defRes, defRes);
    }

    /** The item listener most pages implement; BaseListAdapter.OnItemClickListener is its root. */
    public interface OnItemClickListener extends BaseListAdapter.OnItemClickListener {
    }

    /** A RecyclerView holder over a CommonViewHolder, with the same setters. */
    public static class AdapterViewHolder extends RecyclerView.ViewHolder {

        public final CommonViewHolder holder;

        public int viewType;

        public AdapterViewHolder(CommonViewHolder holder) {
            super(holder.getItemView());
            this.holder = holder;
        }

        public View getItemView() {
            return itemView;
        }

        public <T extends View> T getView(int viewId) {
            return holder.findView(viewId);
        }

        public <T extends View> T findView(int viewId) {
            return holder.findView(viewId);
        }

        public AdapterViewHolder setText(int viewId, CharSequence text) {
            holder.setText(viewId, text);
            return this;
        }

        public AdapterViewHolder setTextRes(int viewId, int resId) {
            holder.setTextRes(viewId, resId);
            return this;
        }

        public AdapterViewHolder setTextColorRes(int viewId, int colorId) {
            holder.setTextColorRes(viewId, colorId);
            return this;
        }

        public AdapterViewHolder setImageRes(int viewId, int resId) {
            holder.setImageRes(viewId, resId);
            return this;
        }

        public AdapterViewHolder setBackgroundRes(int viewId, int resId) {
            holder.setBackgroundRes(viewId, resId);
            return this;
        }

        public AdapterViewHolder setVisible(int viewId, boolean visible) {
            holder.setVisible(viewId, visible);
            return this;
        }

        public AdapterViewHolder setRating(int viewId, float value) {
            holder.setRating(viewId, value);
            return this;
        }

        public AdapterViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            holder.setOnClickListener(viewId, listener);
            return this;
        }
    }
}
