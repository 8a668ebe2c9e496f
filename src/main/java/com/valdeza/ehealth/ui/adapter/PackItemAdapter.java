/*
 * Flat list of PackItemInfo rows, each showing the item name, its amount as text, and a
 * home-service label that HomeServiceUtil derives from isHome. setItems replaces the list and
 * redraws it, and a null list shows no rows.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.PackItemInfo;
import com.valdeza.ehealth.util.HomeServiceUtil;

import java.util.List;

public class PackItemAdapter extends BaseRecyclerAdapter {

    List<PackItemInfo> items;

    public void setItems(List<PackItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pack;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        PackItemInfo item = getItem(position);
        holder.setText(R.id.tv_item_name, item.itemName);
        holder.setText(R.id.tv_item_times, String.valueOf(item.amount));
        holder.setText(R.id.tv_item_service, HomeServiceUtil.getHomeServiceText(item.isHome));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public PackItemInfo getItem(int position) {
        // Called only for positions below getItemCount, so items is non-null here.
        return items.get(position);
    }
}
