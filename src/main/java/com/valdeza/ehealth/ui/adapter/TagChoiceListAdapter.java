/*
 * Shows a grid of selectable tags followed by one add cell at the last position. A tap on a tag
 * toggles the selected flag on the TagInfo itself and updates the view's selected state;
 * getSelectedTags then keeps only flagged tags. Cell width is fixed once in the constructor from a
 * three-column split of the screen width.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.Iterator;
import java.util.List;

public class TagChoiceListAdapter extends BaseRecyclerAdapter {
    List<TagInfo> tags;

    /**
     * Filters in place: unselected tags are removed from the held list and that same list is
     * returned, so the adapter's item count drops with it. Example: [A, B selected] leaves [B].
     * Null stays null.
     */
    public List<TagInfo> getSelectedTags() {
        if (tags != null && tags.size() > 0) {
            Iterator<TagInfo> it = tags.iterator();
            while (it.hasNext()) {
                TagInfo next = it.next();
                if (!next.selected) {
                    it.remove();
                }
            }
        }
        return tags;
    }

    int itemWidth;

    public TagChoiceListAdapter() {
        ISATApplication app = ISATApplication.getInstance();
        // 96dp of spacing is taken off before dividing by three; a 720px screen at 2x density
        // gives (720 - 192) / 3 = 176px.
        int px = DensityUtil.dpToPx(app, 32 * 3);
        itemWidth = (ScreenUtil2.getScreenWidth(app) - px) / 3;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, int position) {
        // Position getItemCount() - 1 is the add cell; with a null list the only item, position 0,
        // is that cell.
        boolean isFoot = (position == getItemCount() - 1);
        holder.getView(R.id.ll_add).setVisibility(View.GONE);
        if (!isFoot) {
            final TagInfo tag = getTagAt(position);
            holder.setText(R.id.tv_tag_name, tag.tagName);
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the TagInfo, so rebinding this row shows the same state.
                    tag.selected = !tag.selected;
                    holder.getView(R.id.tv_tag_name).setSelected(tag.selected);
                }
            });
            holder.getView(R.id.tv_tag_name).setSelected(tag.selected);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.tv_tag_name).getLayoutParams();
        params.width = itemWidth;
        holder.getView(R.id.tv_tag_name).setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_add).getLayoutParams();
        params2.width = itemWidth;
        holder.setVisible(R.id.tv_tag_name, !isFoot);
        holder.setVisible(R.id.ll_add, isFoot);
        // Every row gets this listener with its own position, though the add cell is shown only on
        // the last row.
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));
    }

    public TagInfo getTagAt(int position) {
        return tags.get(position);
    }

    @Override
    public int getItemCount() {
        // Tag count plus one for the add cell.
        return tags != null ? tags.size() + 1 : 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag;
    }
}
