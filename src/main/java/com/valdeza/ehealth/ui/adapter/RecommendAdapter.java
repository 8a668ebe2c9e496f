/*
 * Builds a list of titled sections, where each row holds a nested RecyclerView driven by a child
 * adapter from items. The child's class decides the title, orientation, padding and whether a
 * divider is shown. Doctor rows scroll horizontally with no divider; all others scroll vertically
 * with one. A tap on a row's more link goes to the item click listener with that row's position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.List;

public class RecommendAdapter extends BaseListAdapter {

    private List<BaseListAdapter> items;
    /**
     * 8 dp in pixels, used as the doctor row's left, top and bottom padding. largeMargin, 16 dp,
     * is its right padding.
     */
    int margin = DensityUtil.dip2px(ISATApplication.getInstance(), 8.0f);
    int largeMargin = margin * 2;

    @Override
    public int getLayoutId() {
        return R.layout.layout_text_recycleview;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindView(final CommonViewHolder holder, final int position) {
        // A new layout manager is made on every bind, because the orientation depends on which
        // child adapter the recycled row now shows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ISATApplication.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        boolean shouldShowDecoration = false;
        //get adapter and set more button visibility
        BaseListAdapter adapter = getItem(position);
        final RecyclerView recycleView = (RecyclerView) holder.getView(R.id.recycle_item);
        // Padding stays zero unless the child is a doctor adapter.
        int padding = 0;
        int rightPadding = 0;
        recycleView.setAdapter(adapter);
        if (adapter instanceof HospitalAdapter) {
            holder.setTextRes(R.id.tv_list_title, R.string.recommend_hospital);
            shouldShowDecoration = true;
        } else if (adapter instanceof DoctorAdapter3) {
            padding = margin;
            rightPadding = largeMargin;
            holder.setTextRes(R.id.tv_list_title, R.string.recommend_doctor);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            // Any other adapter type gets a divider. Only NewsAdapter also sets a title, so other
            // types keep the title text already on the view.
            shouldShowDecoration = true;
            if (adapter instanceof NewsAdapter) {
                holder.setTextRes(R.id.tv_list_title, R.string.recommend_news);
            }
        }
        // addItemDecoration stacks decorations, so each row view keeps at most one divider.
        Object decoration = recycleView.getTag(R.id.recycle_item);
        if (shouldShowDecoration && !(decoration instanceof RecyclerView.ItemDecoration)) {
            DividerItemDecoration divider = new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_10);
            recycleView.addItemDecoration(divider);
            recycleView.setTag(R.id.recycle_item, divider);
        } else if (!shouldShowDecoration && decoration instanceof RecyclerView.ItemDecoration) {
            recycleView.removeItemDecoration((RecyclerView.ItemDecoration) decoration);
            recycleView.setTag(R.id.recycle_item, null);
        }
        recycleView.setBackgroundResource(R.color.white);
        // Padding is set on every bind, so a row reused after a doctor section loses the doctor
        // spacing.
        recycleView.setPadding(padding, padding, rightPadding, padding);
        //set recycleView layout manager
        recycleView.setLayoutManager(linearLayoutManager);

        holder.setVisible(R.id.tv_more, true);
        holder.setVisible(R.id.tv_scan_more, false);
        // Uses the position captured at bind time. The listener receives a null parent and the
        // more view.
        holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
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
