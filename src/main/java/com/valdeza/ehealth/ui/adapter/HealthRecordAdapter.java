/*
 * Binds a mixed list of BloodPressure and Weight records into one three-column row layout with a
 * time column. Blood pressure fills high, low and pulse; weight fills weight, BMI and fat rate
 * with a percent sign. Rows alternate between two background colours by position.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.document.BloodPressure;
import com.valdeza.ehealth.model.entity.document.Weight;

import java.util.List;

public class HealthRecordAdapter extends BaseRecyclerAdapter {
    /**
     * Items of any other type are accepted, but their text fields are not set by onBindView.
     */
    List<Object> items;

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof BloodPressure) {
            BloodPressure bloodPressure = (BloodPressure) item;
            holder.setText(R.id.tv_time, bloodPressure.getTestTime());
            holder.setText(R.id.tv_pre_high, String.valueOf(bloodPressure.preHigh));
            holder.setText(R.id.tv_pre_low, String.valueOf(bloodPressure.preLow));
            holder.setText(R.id.tv_pre_pulse, String.valueOf(bloodPressure.prePulse));
        } else if (item instanceof Weight) {
            Weight weight = (Weight) item;
            holder.setText(R.id.tv_time, weight.getTestTime());
            holder.setText(R.id.tv_pre_high, String.valueOf(weight.weight));
            holder.setText(R.id.tv_pre_low, String.valueOf(weight.bmi));
            // Fat rate is shown with a percent sign appended; the other values are plain numbers.
            holder.setText(R.id.tv_pre_pulse, weight.fatRate + "%");
        }

        //颜色间隔
        holder.getItemView().setBackgroundResource(position % 2 == 0 ? R.color.common_bg : R.color.white);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_blood_pressure;
    }
}
