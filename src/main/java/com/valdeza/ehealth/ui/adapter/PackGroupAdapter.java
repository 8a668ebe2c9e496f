/*
 * Shows one row per map key, each with a nested RecyclerView backed by a new PackItemAdapter that
 * lists that key's items. The key list is copied once in the constructor in the map's own
 * iteration order, so later changes to the map's keys don't change the rows.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.PackItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackGroupAdapter extends BaseRecyclerAdapter {

    Map<String, List<PackItemInfo>> groups;
    List<String> keys;

    public PackGroupAdapter(Map<String, List<PackItemInfo>> groups) {
        this.groups = groups;
        notifyDataSetChanged();
        // A null or empty map leaves keys null, which getItemCount turns into zero rows.
        if (groups != null && groups.size() > 0) {
            keys = new ArrayList<>(groups.keySet());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pack_item;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        String key = getKey(position);
        holder.setText(R.id.tv_packName, key);

        RecyclerView recyclerView = holder.getView(R.id.recycler);
        // A new inner adapter and layout manager are created on every bind, including binds of
        // recycled rows.
        PackItemAdapter packAdapter = new PackItemAdapter();
        recyclerView.setAdapter(packAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext()));
        packAdapter.setItems(groups.get(key));
    }

    @Override
    public int getItemCount() {
        return keys == null ? 0 : keys.size();
    }

    public String getKey(int position) {
        return keys.get(position);
    }
}
