/*
 * Lists follow-up plans from setData in item_text_row rows, with visitName as title and visitTime
 * as time. Before setData, or after setData(null), it shows no rows.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;

import java.util.List;

/**
 * Follow-up plans: name and time.
 */
public class VisitListAdapter extends BaseRecyclerAdapter {

    List<BaseVisit> visits;

    public void setData(List<BaseVisit> visits) {
        this.visits = visits;
        notifyDataSetChanged();
    }

    public BaseVisit getItem(int position) {
        // Reads the current list directly, so it is valid only for positions below getItemCount.
        return visits.get(position);
    }

    @Override
    public int getItemCount() {
        return visits == null ? 0 : visits.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_text_row;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        BaseVisit visit = getItem(position);
        holder.setText(R.id.tv_title, visit.visitName).setText(R.id.tv_time, visit.visitTime);
    }
}
