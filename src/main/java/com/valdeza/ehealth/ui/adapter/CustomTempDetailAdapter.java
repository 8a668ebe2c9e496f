/*
 * Binds a vertical timeline of custom follow-up details plus one extra trailing row that has no
 * detail behind it and serves as the "add" slot. Each real row shows the detail's name and day
 * text and hosts a nested TempItemAdapter list of its items. When a nested item click leaves a
 * non-first detail with no items, that detail is removed from the shared list and the whole
 * timeline is rebound. Taps on the icon, the time area and the add button go to the adapter's item
 * listener with the row position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.CustomTempDetail;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;

import java.util.List;

public class CustomTempDetailAdapter extends BaseRecyclerAdapter {

    private List<CustomTempDetail> details;

    public CustomTempDetailAdapter(List<CustomTempDetail> details) {
        this.details = details;
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, final int position) {

        // The trailing row has no backing detail. With 3 details getItemCount is 4 and position 3
        // is last, so getDetail is skipped there because details.get(3) would be out of range.
        boolean isLast = position == getItemCount() - 1;
        boolean startVisible = true, endVisible = true;


        CustomTempDetail detail = null;
        if (!isLast) {
            detail = getDetail(position);
        }

        // Position 0 is tested before isLast. With an empty list the single row at position 0 is
        // both first and last: it gets the start icon and hides the start dash, while isLast still
        // hides its content.
        if (position == 0) {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_start);
            startVisible = false;
        } else if (isLast) {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_add);
            endVisible = false;
        } else {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_delete);
        }

        holder.getView(R.id.ll_item).setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

        holder.getView(R.id.dash_start).setVisibility(startVisible ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.dash_end).setVisibility(endVisible ? View.VISIBLE : View.INVISIBLE);

        // The plain background is reset on every bind because holders are recycled and may still
        // carry the alternate background set below.
        holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_bg_follow_up_item);

        if (detail != null) {
            holder.setText(R.id.tv_item_name, detail.itemName);
            holder.setText(R.id.tv_time, detail.numDayText);

            RecyclerView recycler = (RecyclerView) holder.getView(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
            // The alternate top background is used only for details that have at least one nested
            // item; a null or empty list keeps the plain one.
            if (detail.tempDetailList != null && detail.tempDetailList.size() > 0) {
                holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_bg_follow_up_item_1);
            }
            final TempItemAdapter itemAdapter = new TempItemAdapter(detail.tempDetailList);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int itemPosition) {
                    // TempItemAdapter removes the item before calling this listener, so
                    // getItemCount already reflects the smaller list. Row 0 is never removed even
                    // when empty, and position is the value captured at bind time.
                    if (position != 0 && itemAdapter.getItemCount() == 0) {
                        removeDetail(position);
                    }
                    notifyDataSetChanged();
                }
            });
            //每个列表只添加一次分割线
            if (recycler.getTag(R.id.recycler) == null) {
                recycler.addItemDecoration(new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_16));
                recycler.setTag(R.id.recycler, Boolean.TRUE);
            }

            recycler.setAdapter(itemAdapter);
        }

        // The icon, the time area and the add button all report the same bind-time position, so
        // the listener tells actions apart by the clicked view.
        holder.setOnClickListener(R.id.iv_img, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_time, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.iv_item_add, new PositionClickListener(onItemClickListener, position));
    }

    @Override
    public int getItemCount() {
        // One more than the detail count, for the trailing add row.
        return details.size() + 1;
    }

    public CustomTempDetail getDetail(int position) {
        return details.get(position);
    }

    /**
     * Called only from the nested list's click handler, once that detail's item list has become
     * empty.
     */
    private void removeDetail(int position) {
        if (getItemCount() > position) {
            details.remove(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp_detail;
    }
}
