/*
 * Shows a grid of selectable tags plus one trailing add cell: positions 0 to n-1 bind tags and the
 * last position is the add cell. Tapping a tag flips its selected flag in place and refreshes that
 * view, and getSelectedTags later reads those flags. Every cell's width comes from a three-column
 * split of the screen width computed once in the constructor.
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

public class TagChoiceAdapter extends BaseRecyclerAdapter {
    List<TagInfo> tags;

    /**
     * Removes unselected tags from the held list itself and returns that same list, so the
     * adapter's own data shrinks too. Example: [A selected, B, C selected] becomes [A, C]. A null
     * list returns null.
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

    public TagChoiceAdapter() {
        ISATApplication app = ISATApplication.getInstance();
        // Subtracts 96dp of spacing and splits the rest three ways; on a 1080px screen at 3x
        // density that is (1080 - 288) / 3 = 264px per cell.
        int px = DensityUtil.dpToPx(app, 32 * 3);
        itemWidth = (ScreenUtil2.getScreenWidth(app) - px) / 3;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, int position) {
        // The last position is always the add cell; with a null list getItemCount is 1, so
        // position 0 is the add cell.
        boolean isFoot = (position == getItemCount() - 1);
        holder.getView(R.id.ll_add).setVisibility(View.GONE);
        if (!isFoot) {
            final TagInfo tag = getTagAt(position);
            holder.setText(R.id.tv_tag_name, tag.tagName);
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the TagInfo object itself, so the choice survives rebinding and is
                    // what getSelectedTags reads.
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
        // Attached on every row with that row's position; only the last row shows the add cell.
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));
    }

    public TagInfo getTagAt(int position) {
        return tags.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra item for the trailing add cell.
        return tags != null ? tags.size() + 1 : 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag;
    }
}
