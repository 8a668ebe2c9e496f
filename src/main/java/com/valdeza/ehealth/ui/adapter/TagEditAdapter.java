/*
 * Shows an editable grid of tags followed by one add cell at the last position. Tapping a tag
 * flips the selected flag on the TagInfo itself; addTag appends a new tag already marked selected,
 * and getSelectedTags removes the unselected ones from the held list. Cell width is a three-column
 * split of the screen width fixed in the constructor.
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

public class TagEditAdapter extends BaseRecyclerAdapter {
    List<TagInfo> tags;

    /**
     * Removes unselected tags from the held list itself and returns it, so the adapter's data
     * shrinks as well; [A selected, B] becomes [A]. A null list returns null.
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

    public TagEditAdapter() {
        ISATApplication app = ISATApplication.getInstance();
        // Screen width less 96dp, split into three; 1080px at 3x density gives (1080 - 288) / 3 =
        // 264px.
        int px = DensityUtil.dpToPx(app, 32 * 3);
        itemWidth = (ScreenUtil2.getScreenWidth(app) - px) / 3;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, int position) {
        // The last position is the add cell; with a null list position 0 is that cell.
        boolean isFoot = (position == getItemCount() - 1);
        // ll_add is set visible here, then setVisible below decides per row.
        holder.getView(R.id.ll_add).setVisibility(View.VISIBLE);
        if (!isFoot) {
            final TagInfo tag = getTagAt(position);
            holder.setText(R.id.tv_tag_name, tag.tagName);
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggled flag is stored on the TagInfo, so it persists across rebinding.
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
        // Reports the row's position; only the last row shows the add cell.
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));
    }

    public TagInfo getTagAt(int position) {
        return tags.get(position);
    }

    @Override
    public int getItemCount() {
        // One more than the tag count for the add cell.
        return tags != null ? tags.size() + 1 : 1;
    }

    public void addTag(String tagName) {
        TagInfo t = new TagInfo();
        t.tagName = tagName;
        t.selected = true;
        // getItemCount() - 1 equals tags.size(), so the new tag is appended just before the add
        // cell; with 4 tags it goes in at index 4. setTags must have been given a list first.
        tags.add(getItemCount() - 1, t);
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag1;
    }
}
