/*
 * Shows one row per day of a follow-up plan from a list fixed at construction, then a final add
 * row. All rows use item_visit_detail and tell onItemClickListener the tapped position.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.CustomVisitDetail;
import com.valdeza.ehealth.model.entity.followup.VisitLogInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

/**
 * The days of a follow-up plan, then one row that adds a day. On a day row iv_img removes it,
 * ll_time picks its day and iv_item_add adds content; on the last row iv_img adds a day.
 */
public class VisitDetailAdapter extends BaseRecyclerAdapter {

    final List<CustomVisitDetail> details;

    public VisitDetailAdapter(List<CustomVisitDetail> details) {
        this.details = details;
    }

    @Override
    public int getItemCount() {
        // The extra row is the add row, so a null list still shows it. Example: 3 days use
        // positions 0 to 2, and position 3 adds a day.
        return (details == null ? 0 : details.size()) + 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_visit_detail;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        // The add row's position equals details.size(), which lets a listener tell it from a day
        // row.
        boolean addRow = position == getItemCount() - 1;
        holder.setImageRes(R.id.iv_img, addRow ? android.R.drawable.ic_input_add : android.R.drawable.ic_delete)
                .setVisible(R.id.ll_time, !addRow)
                .setVisible(R.id.iv_item_add, !addRow)
                .setOnClickListener(R.id.iv_img, new PositionClickListener(onItemClickListener, position));
        if (addRow) {
            // Returns before details.get, which would be out of range at the add row's position.
            return;
        }
        CustomVisitDetail detail = details.get(position);
        StringBuilder items = new StringBuilder();
        for (int i = 0; detail.visitLogList != null && i < detail.visitLogList.size(); i++) {
            VisitLogInfo log = detail.visitLogList.get(i);
            // Joins item names with "、", so A and B become "A、B". A null log list leaves the text
            // empty.
            items.append(i > 0 ? "、" : "").append(log.itemName);
        }
        // numDayText is shown when set, otherwise planTime.
        holder.setText(R.id.tv_time, detail.numDayText == null ? detail.planTime : detail.numDayText)
                .setText(R.id.tv_desc, items)
                .setOnClickListener(R.id.ll_time, new PositionClickListener(onItemClickListener, position))
                .setOnClickListener(R.id.iv_item_add, new PositionClickListener(onItemClickListener, position));
    }
}
