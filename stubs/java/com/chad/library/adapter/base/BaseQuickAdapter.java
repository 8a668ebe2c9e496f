// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: data list, clicks, expand and collapse.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter has no header, footer, empty or load-more views, so adapter positions index mData
 * directly.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected List<T> mData;
    protected int mLayoutResId;
    OnItemClickListener mOnItemClickListener;
    OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** Shows the sub-items of the expandable item at position (and theirs, where expanded); returns how many. */
    public int expand(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        List<T> shown = shown((IExpandable) item);
        ((IExpandable) item).setExpanded(true);
        mData.addAll(position + 1, shown);
        // The animate argument is ignored here and in collapse, where every change calls
        // notifyDataSetChanged. With animate set, the library notifies only the inserted or
        // removed range.
        notifyDataSetChanged();
        return shown.size();
    }

    /** Hides what expand showed below the item at position; returns how many rows went. */
    public int collapse(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        int count = shown((IExpandable) item).size();
        ((IExpandable) item).setExpanded(false);
        mData.subList(position + 1, position + 1 + count).clear();
        notifyDataSetChanged();
        return count;
    }

    @SuppressWarnings("unchecked")
    private List<T> shown(IExpandable expandable) {
        List<T> list = new ArrayList<>();
        if (expandable.getSubItems() != null) {
            for (Object sub : expandable.getSubItems()) {
                list.add((T) sub);
                if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                    list.addAll(shown((IExpandable) sub));
                }
            }
        }
        return list;
    }

    /** Position of the nearest expandable item above with a lower level, or -1. */
    public int getParentPosition(T item) {
        int level = item instanceof IExpandable ? ((IExpandable) item).getLevel() : Integer.MAX_VALUE;
        for (int i = mData.indexOf(item); i >= 0; i--) {
            T t = mData.get(i);
            if (t instanceof IExpandable && ((IExpandable) t).getLevel() < level) {
                return i;
            }
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
