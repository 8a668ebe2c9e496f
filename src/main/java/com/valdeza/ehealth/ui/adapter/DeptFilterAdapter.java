/*
 * Shows a list of Filter2 department entries as single-line filter rows, marking the row at
 * selectedPosition or any row in the checked-position set. setDepts replaces the list and
 * refreshes every row. indexOfDeptId maps a department id back to a row so that callers can set
 * selectedPosition. The check icon and background override follow the constructor flags, as in the
 * other filter adapters.
 */
package com.valdeza.ehealth.ui.adapter;

import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Filter2;

import java.util.List;
import java.util.Set;

public class DeptFilterAdapter extends BaseRecyclerAdapter {

    /**
     * Null until setDepts is called; getItemCount reports zero in that case.
     */
    private List<Filter2> depts;

    private boolean showCheck = false;
    private int backgroundRes;

    public DeptFilterAdapter(boolean showCheck, int backgroundRes) {
        this.showCheck = showCheck;
        this.backgroundRes = backgroundRes;
    }

    public void setDepts(List<Filter2> depts) {
        this.depts = depts;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_filter_text;
    }

    /**
     * -1 means no row is selected; callers must refresh the adapter after changing this public
     * field.
     */
    public int selectedPosition = -1;

    //实现同时选中多个item
    private Set<Integer> checkedPositions;

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        Filter2 dept = getDept(position);

        TextView tv_text = (TextView) holder.getView(R.id.tv_text);
        tv_text.setText(dept.getDeptName());

        // A null checked set counts as nothing checked, so only selectedPosition can mark a row.
        boolean isChecked = checkedPositions != null && checkedPositions.contains(position);
        holder.getItemView().setSelected(selectedPosition == position || isChecked);

        // The icon is forced hidden when showCheck is false; the row's selected state is still set
        // above.
        if (showCheck)
            holder.setVisible(R.id.iv_chose, selectedPosition == position || isChecked);
        else
            holder.setVisible(R.id.iv_chose, false);
        if (backgroundRes != 0)
            holder.getItemView().setBackgroundResource(backgroundRes);
    }

    public Filter2 getDept(int position) {
        return depts.get(position);
    }

    @Override
    public int getItemCount() {
        return depts == null ? 0 : depts.size();
    }

    //传入科室id，返回 科室在列表中的pos
    public int indexOfDeptId(long deptId) {
        // Returns -1 for a missing or empty list and for id 0. Otherwise it scans the list in
        // order and returns the first match.
        if (getItemCount() == 0)//数据没有设置或没有数据的情况
            return -1;
        if (deptId == 0 || depts == null || depts.size() <= 0)
            return -1;
        for (int i = 0; i < depts.size(); i++) {
            // The boxed Long is unboxed against the primitive deptId, so the comparison is by
            // numeric value, not by reference.
            if (Long.valueOf(depts.get(i).getDeptId()) == deptId) {
                return i;
            }
        }
        return -1;
    }
}
