/*
 * Shows a list of Filter entries as single-line filter rows. A row is marked as selected when it
 * is the one selectedPosition or is in the shared set of checked positions, so one row or several
 * rows can be marked. Callers set the items, which refreshes every row, then set the selection
 * state, and can find a row by id with indexOfId. The check icon appears on marked rows only when
 * the adapter was built with showCheck. A nonzero background resource is applied to every row.
 */
package com.valdeza.ehealth.ui.adapter;

import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Filter;

import java.util.List;
import java.util.Set;

public class CommonFilterAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until setItems is called; getItemCount then reports zero, so no row is bound.
     */
    private List<Filter> items;

    private boolean showCheck = false;
    /**
     * Zero means no background override; any other value is set on every bound row.
     */
    private int backgroundRes;

    public CommonFilterAdapter(boolean showCheck, int backgroundRes) {
        this.showCheck = showCheck;
        this.backgroundRes = backgroundRes;
    }

    public void setItems(List<Filter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<Filter> getItems() {
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_filter_text;
    }

    /**
     * -1 means no single row is selected. This field is public and is read only at bind time, so
     * callers must refresh the adapter after changing it.
     */
    public int selectedPosition = -1;

    //实现同时选中多个item
    private Set<Integer> checkedPositions;

    /**
     * The set is stored by reference and no refresh is triggered, so later changes to the caller's
     * set show up only on the next bind.
     */
    public void setCheckedPositions(Set<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        Filter item = getItem(position);

        TextView tv_text = (TextView) holder.getView(R.id.tv_text);
        tv_text.setText(item.getName());

        // A null set counts as nothing checked.
        boolean isChecked = checkedPositions != null && checkedPositions.contains(position);
        holder.getItemView().setSelected(selectedPosition == position || isChecked);

        // Without showCheck the icon is hidden on every row, even marked ones, and only the row's
        // selected state shows the mark.
        if (showCheck)
            holder.setVisible(R.id.iv_chose, selectedPosition == position || isChecked);
        else
            holder.setVisible(R.id.iv_chose, false);
        if (backgroundRes != 0)
            holder.getItemView().setBackgroundResource(backgroundRes);
    }

    public Filter getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    //传入 id，返回 在列表中的pos
    public int indexOfId(long id) {
        // Returns -1 when there is no list or the list is empty. It also returns -1 for id 0, so
        // an item whose id is 0 can never be found. Otherwise it returns the first matching index:
        // with ids [5, 9, 9], indexOfId(9) gives 1.
        if (getItemCount() == 0)//数据没有设置或没有数据的情况
            return -1;
        if (id == 0 || items == null || items.size() <= 0)
            return -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
