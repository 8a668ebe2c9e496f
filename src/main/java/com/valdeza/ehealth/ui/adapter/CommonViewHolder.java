/*
 * Wraps one inflated list row and caches the lookups of its child views so that a recycled row can
 * be rebound cheaply. The static get either inflates a new row or recovers the holder stored as
 * the tag of a recycled one. Child views are resolved through findView, which fills a SparseArray
 * keyed by view id the first time each id is asked for. Each setter finds one child, changes one
 * property on it and returns the holder, so several calls can be chained in one statement.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valdeza.ehealth.util.ui.ClickUtil;

public class CommonViewHolder {

    private final Context context;
    /**
     * Row position as last given to get; the public get overload passes -1.
     */
    int position;
    /**
     * Lazily filled cache from view id to child view. If findViewById returns null, null is
     * stored, and the search runs again on the next request for that id.
     */
    private final SparseArray<View> views;
    private View itemView;
    public int viewType;

    protected CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        // The parent is passed only so that the root gets the right layout params; attachToRoot is
        // false, so the caller attaches the row.
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get casts this tag back to a holder when the row is recycled, so the tag must stay this
        // holder.
        itemView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return get(context, convertView, parent, layoutId, -1);
    }

    /**
     * A recycled convertView keeps its old holder and children, and layoutId is ignored. The
     * caller must only pass a convertView that was inflated from the same layout.
     */
    static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            holder = new CommonViewHolder(context, parent, layoutId, position);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails with a
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        return setImageRes(viewId, resId);
    }

    public CommonViewHolder setTextRes(int viewId,int resId){
        ((TextView) findView(viewId)).setText(resId);
        return this;
    }

    public CommonViewHolder setImageRes(int viewId,int resId){
        ((ImageView)findView(viewId)).setImageResource(resId);
        return this;
    }

    /**
     * colorId is an already resolved color value, not a resource id. setTextColorRes resolves a
     * resource id first.
     */
    public CommonViewHolder setBackgroundColor(int viewId, int colorId){
        findView(viewId).setBackgroundColor(colorId);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId,int resId){
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId,int colorId){
        ((TextView) findView(viewId)).setTextColor(colorId);
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId,int colorId){
        ((TextView) findView(viewId)).setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) findView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible){
        // GONE frees the view's space in the layout. setInvisible below hides the view but keeps
        // its space.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setInvisible(int viewId,boolean visible){
        // Despite the name, passing true shows the view; false makes it INVISIBLE.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public CommonViewHolder setRating(int viewId,float value){
        ((RatingBar)findView(viewId)).setRating(value);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // Registration goes through ClickUtil rather than straight to the view.
        ClickUtil.setOnClickListener(findView(viewId), listener);
        return this;
    }
    public View getItemView() {
        return itemView;
    }

    protected <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
