/*
 * Shows related content as titled sections. Each one is a vertical nested RecyclerView fed by a
 * child adapter from items, with a divider on every section. The child's class chooses the title.
 * The scan more link is shown instead of more, and a tap on it goes to the item click listener
 * with the row's position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;

import java.util.List;

public class RelatedAdapter extends BaseListAdapter {

    private List<BaseListAdapter> items;

    @Override
    public int getLayoutId() {
        return R.layout.layout_text_recycleview;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindView(CommonViewHolder holder, final int position) {
        //get adapter and set more button visibility
        BaseListAdapter adapter = getItem(position);
        final RecyclerView recycleView = (RecyclerView) holder.getView(R.id.recycle_item);
        //set recycleView layout manager
        recycleView.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
        // Decorations stack on a RecyclerView, so the divider is added at most once per view.
        // Every child type gets one here, unlike in RecommendAdapter.
        if (recycleView.getTag(R.id.recycle_item) == null) {
            recycleView.addItemDecoration(new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_10));
            // The tag only marks that the divider exists. RecommendAdapter stores the divider
            // object itself under the same key.
            recycleView.setTag(R.id.recycle_item, Boolean.TRUE);
        }
        recycleView.setAdapter(adapter);
        // An adapter that is none of these four classes keeps the title from the row's earlier
        // binding.
        if (adapter instanceof HospitalAdapter) {
            holder.setTextRes(R.id.tv_list_title, R.string.releate_hospital);
        } else if (adapter instanceof DoctorAdapter3) {
            holder.setTextRes(R.id.tv_list_title, R.string.releate_doctor);
        } else if (adapter instanceof NewsAdapter) {
            holder.setTextRes(R.id.tv_list_title, R.string.releate_news);
        } else if ((RecyclerView.Adapter) adapter instanceof AuthorAdapter2) {
            holder.setTextRes(R.id.tv_list_title, R.string.relate_health);
        }
        // Both links are set on every bind, since a row view may be recycled from any section.
        holder.setVisible(R.id.tv_more, false);
        holder.setVisible(R.id.tv_scan_more, true);
        // Uses the position captured at bind time and passes a null parent.
        holder.setOnClickListener(R.id.tv_scan_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(null, v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public BaseListAdapter getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<BaseListAdapter> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
