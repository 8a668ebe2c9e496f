/*
 * Shows a list of date strings, each labeled with an ordinal attempt number taken from its
 * position.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseRecyclerAdapter {

    List<String> dates = new ArrayList<>();

    /**
     * Replaces the list reference. A null list is allowed and gives zero rows.
     */
    public void setDates(List<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_date;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        holder.setText(R.id.tv_value, dates.get(position));
        holder.setText(R.id.tv_left_name, getTimesLabel(position));
    }

    @Override
    public int getItemCount() {
        return dates != null ? dates.size() : 0;
    }

    public String getItem(int position) {
        return dates.get(position);
    }


    /**
     * Positions 0 to 8 map to the first through ninth labels. Every position from 9 upward, and
     * any negative one, falls to the default tenth label, so position 12 also reads as tenth.
     */
    public String getTimesLabel(int position) {
        String label = "";
        switch (position) {
            case 0:
                label = "第一次";
                break;
            case 1:
                label = "第二次";
                break;
            case 2:
                label = "第三次";
                break;
            case 3:
                label = "第四次";
                break;
            case 4:
                label = "第五次";
                break;
            case 5:
                label = "第六次";
                break;
            case 6:
                label = "第七次";
                break;
            case 7:
                label = "第八次";
                break;
            case 8:
                label = "第九次";
                break;
            default:
                label = "第十次";
                break;
        }
        return label;
    }
}
