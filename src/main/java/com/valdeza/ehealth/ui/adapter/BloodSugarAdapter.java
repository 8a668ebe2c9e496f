/*
 * Shows one row per date, each with seven cells filled from a per-day map keyed by numeric type
 * codes. setBloodSugarMap copies the map's keys into dateKeys, which drives getItemCount and
 * getDate, and onBindView looks each row's date back up in bloodSugarMap. Each cell is first bound
 * as a placeholder carrying its type code, then overwritten with a formatted reading when that
 * day's map holds the code. Clicks on either kind of cell reach the shared onItemClickListener
 * with the view tagged, so the listener can tell a placeholder (a String code) from a reading (a
 * BloodSugar object).
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.document.BloodSugar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BloodSugarAdapter extends BaseRecyclerAdapter {
    /**
     * Outer key is the date string shown in the row; inner map goes from type code to the reading
     * for that slot. dateKeys must list exactly these outer keys, which setBloodSugarMap keeps
     * true.
     */
    Map<String, Map<Long,BloodSugar>> bloodSugarMap;
    List<String> dateKeys;

    /**
     * Rows follow the key order of the given Map implementation. A null map clears dateKeys, so
     * no rows are shown.
     */
    public void setBloodSugarMap(Map<String, Map<Long, BloodSugar>> bloodSugarMap) {
        this.bloodSugarMap = bloodSugarMap;
        dateKeys = bloodSugarMap == null ? null : new ArrayList<String>(bloodSugarMap.keySet());
        notifyDataSetChanged();
    }

    /**
     * Always one decimal place: 5.67 shows as "5.7" and 7 as "7.0".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        String dateStr = getDate(position);
        holder.setText(R.id.tv_time, dateStr);
        Map<Long, BloodSugar> dailyMap = bloodSugarMap.get(dateStr);

        // All seven cells are reset to placeholders first because the holder is recycled and would
        // otherwise keep the text, color and listener of an earlier row that had readings here.
        bindEmptyCell(R.id.tv_breakfast_before, holder, position, 1025102L);
        bindEmptyCell(R.id.tv_breakfast_after, holder, position, 1025103L);

        bindEmptyCell(R.id.tv_lunch_before, holder, position, 1025104L);
        bindEmptyCell(R.id.tv_lunch_after, holder, position, 1025105L);

        bindEmptyCell(R.id.tv_dinner_before, holder, position, 1025106L);
        bindEmptyCell(R.id.tv_dinner_after, holder, position, 1025107L);

        bindEmptyCell(R.id.tv_dawn, holder, position, 1025101L);

        // A date with no inner map keeps all seven placeholders.
        if (dailyMap != null) {
            if (dailyMap.containsKey(1025102L)) {
                bindValueCell(R.id.tv_breakfast_before, holder, position, dailyMap.get(1025102L));
            }

            if (dailyMap.containsKey(1025103L)) {
                bindValueCell(R.id.tv_breakfast_after, holder, position, dailyMap.get(1025103L));
            }

            if (dailyMap.containsKey(1025104L)) {
                bindValueCell(R.id.tv_lunch_before, holder, position, dailyMap.get(1025104L));
            }

            if (dailyMap.containsKey(1025105L)) {
                bindValueCell(R.id.tv_lunch_after, holder, position, dailyMap.get(1025105L));
            }

            if (dailyMap.containsKey(1025106L)) {
                bindValueCell(R.id.tv_dinner_before, holder, position, dailyMap.get(1025106L));
            }

            if (dailyMap.containsKey(1025107L)) {
                bindValueCell(R.id.tv_dinner_after, holder, position, dailyMap.get(1025107L));
            }

            if (dailyMap.containsKey(1025101L)) {
                bindValueCell(R.id.tv_dawn, holder, position, dailyMap.get(1025101L));
            }
        }
        // Rows alternate background: position 0 is white, 1 is common_bg, 2 is white again.
        holder.getItemView().setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.common_bg);

    }

    /**
     * Placeholder cell: shows the repair string in the primary color, and on click tags the view
     * with the type code as a String (for 1025104L, "1025104") before calling the shared listener
     * with a null parent and this row's position.
     */
    public void bindEmptyCell(int id, AdapterViewHolder holder, final int position, final long bstype) {
        holder.setTextRes(id, R.string.repair);
        holder.setTextColorRes(id, R.color.colorPrimary);
        holder.setOnClickListener(id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(String.valueOf(bstype));
                onItemClickListener.onItemClick(null, v, position);
            }
        });
    }

    /**
     * Reading cell: shows bsValue to one decimal in black, and on click tags the view with the
     * BloodSugar object, so the listener receives the record instead of a code.
     */
    public void bindValueCell(int id, AdapterViewHolder holder, final int position, final BloodSugar bs) {
        holder.setText(id, decimalFormat.format(bs.bsValue));
        holder.setTextColorRes(id, R.color.black);
        holder.setOnClickListener(id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(bs);
                onItemClickListener.onItemClick(null, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until a non-null map has been set.
        return dateKeys == null ? 0 : dateKeys.size();
    }

    public String getDate(int position) {
        // Position must be below getItemCount; it indexes the key snapshot, not the map.
        return dateKeys.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_blood_sugar;
    }
}
