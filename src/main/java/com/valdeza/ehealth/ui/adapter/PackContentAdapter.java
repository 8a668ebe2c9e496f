/*
 * Checklist of PackContentItem rows in which each row's check icon toggles that position in
 * selectedPositions. getSelectedItems maps the stored positions back to items. The sample
 * constructor builds one fixed item that starts checked, and setItems checks every item of a new
 * list.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.PackContentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PackContentAdapter extends BaseRecyclerAdapter {

    List<PackContentItem> items;

    /**
     * A LinkedHashSet holds no duplicates and iterates in insertion order. getSelectedItems
     * therefore follows the order in which positions were first added, not list order: checking 2
     * and then 0 on a fresh set gives item 2 first.
     */
    Set<Integer> selectedPositions = new LinkedHashSet<>();

    public PackContentAdapter(boolean isSample) {
        // The sample item is used once, with price 288, and position 0 is pre-checked.
        if (isSample) {
            PackContentItem item = new PackContentItem();
            item.servItemContend = "医生将根据患者的实际病情需求，发起线上健康关怀。";
            item.servItemName = "院外关怀";
            item.servItemNum = 1;
            item.servItemPrice = 288;
            items = new ArrayList<>();
            items.add(item);
            selectedPositions.add(0);
        }
    }

    public void setItems(List<PackContentItem> items) {
        this.items = items;
        int size = items == null ? 0 : items.size();
        // Positions that no longer fit the new list are dropped. For example, {0, 4} with a 3-item
        // list becomes {0}, and a null list clears the set.
        for (Iterator<Integer> it = selectedPositions.iterator(); it.hasNext(); ) {
            if (it.next() >= size) {
                it.remove();
            }
        }
        // Every item of the new list starts selected. Positions already in the set are kept
        // while they still fit the new list.
        if (items != null && items.size() > 0) {
          for (int i=0; i<items.size(); i++)
              selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public List<PackContentItem> getItems() {
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pack_content;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        PackContentItem item = getItem(position);
        holder.setText(R.id.tv_name, item.servItemName);
        holder.setText(R.id.tv_times, item.servItemNum + "次");
        holder.setText(R.id.tv_desc, item.servItemContend);
        // Zero or negative prices show a dash instead of an amount.
        holder.setText(R.id.tv_price, item.servItemPrice > 0 ? (item.servItemPrice + "元") : "——");

        ImageView checkBox = holder.getView(R.id.iv_check);
        checkBox.setSelected(selectedPositions.contains(position));

        holder.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon state is flipped in place without a rebind, and the set is updated to
                // match it.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    selectedPositions.add(position);
                } else {
                    // The set holds Integer values, so the position is boxed and removed as a
                    // value.
                    selectedPositions.remove(position);
                }
            }
        });
    }

    public PackContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void selectPosition(int position) {
        // Negative positions are ignored, but the list is still redrawn.
        if (position >= 0) {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selectedPositions.size() > 0;
    }

    public List<PackContentItem> getSelectedItems() {
        List<PackContentItem> result = new ArrayList<>();
        for (int position : selectedPositions) {
            // Each stored position must be below items.size(). setItems keeps the set within that
            // range.
            result.add(items.get(position));
        }
        return result;
    }
}
