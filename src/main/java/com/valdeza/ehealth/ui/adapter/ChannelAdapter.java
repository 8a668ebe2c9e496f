/*
 * Shows a grid of news channel categories. A category with an empty name becomes a text-only row
 * type, and every other category gets a channel cell. In edit mode, cells whose category can move
 * show a delete icon. Tapping it reports the real position to onItemClickListener. setCategories
 * does not refresh the list, but toggling edit mode does.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;

import java.util.List;

public class ChannelAdapter extends BaseListAdapter {
    private List<Category> categories;

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    private boolean editable = false;

    public Category getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats a null name the same as an empty one, and both give type 2.
        if (TextUtils.isEmpty(getCategory(position).getCateName()))
            return 2;
        else
            return 1;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1)
            return R.layout.layout_news_channel_item;
        else
            return R.layout.layout_channel_more_text;
    }

    @Override
    public void onBindView(final CommonViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams();
            holder.setText(R.id.tv_channel, getCategory(position).getCateName());
            // The delete icon appears only while editing and only on movable categories.
            holder.setVisible(R.id.iv_delete, editable && canMove(position) ? true : false);
            // This is the only place in the file that passes a real position on to
            // onItemClickListener.
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(null, view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public boolean isMulti(int position) {
        // Only named channel cells count as multi.
        return getItemViewType(position) == 1;
    }

    @Override
    public boolean canMove(int position) {
        Category cate = getCategory(position);
        // A category can move only if its type is "focus" and isSort is 1.
        return cate.getCateType().equals("focus") && cate.isSort == 1;
    }

    public void setEditable(boolean editable) {
        // Rebinds only when the flag actually changes, so repeated calls with the same value cost
        // nothing.
        if (this.editable != editable) {
            this.editable = editable;
            notifyDataSetChanged();
        }
    }

    public boolean isEditable() {
        return editable;
    }
}
