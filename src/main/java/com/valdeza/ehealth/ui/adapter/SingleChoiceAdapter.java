/*
 * Shows a list of named items with a check mark on each item whose name equals the selected name
 * given at construction.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.HelperItem;

import java.util.List;

public class SingleChoiceAdapter extends BaseListAdapter {

    List<HelperItem> items;
    String selectedName;

    public SingleChoiceAdapter(List<HelperItem> items, String selectedName) {
        this.selectedName = selectedName;
        this.items = items;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        HelperItem item = getItem(position);
        holder.setText(R.id.tv_item, item.getName());
        // Matching is by name. A null selection marks no row, and several rows with the same name
        // are all marked.
        holder.setVisible(R.id.iv_chose, selectedName != null && selectedName.equals(item.getName()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_single_chose;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public HelperItem getItem(int position) {
        return items.get(position);
    }
}
