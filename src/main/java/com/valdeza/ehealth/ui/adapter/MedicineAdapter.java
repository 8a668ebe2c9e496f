/*
 * Lists medication entries, each showing its date range, name, daily count and a dose line, plus
 * an icon chosen by unit code. setMedicines replaces the list and refreshes.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.List;

public class MedicineAdapter extends BaseListAdapter {

    /**
     * Starts empty rather than null. setMedicines may still store null, which getItemCount treats
     * as empty.
     */
    List<MedicineInfo> medicines = new ArrayList<>();

    public void setMedicines(List<MedicineInfo> medicines) {
        this.medicines = medicines;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        MedicineInfo firstDrug = medicines.get(position);
        // The start and end times are joined with a dash.
        holder.setText(R.id.tv_date, firstDrug.getTimeStart() + "-" + firstDrug.getTimeEnd());
        holder.setText(R.id.tv_name, firstDrug.barName);
        holder.setText(R.id.tv_day_number,firstDrug.numDay+"");

        StringBuilder builder = new StringBuilder();
        // numDay and numPill are placed into fixed surrounding text; for example numDay 3 and
        // numPill 2 put 3 and then 2 into it. unitName is appended further down.
        builder.append("每天" + firstDrug.numDay + "次" + " " + " /" + " " + "每次" + firstDrug.numPill);
        // Two specific unit codes pick their own icons; every other code shows the pack icon.
        if (firstDrug.unit == 1019101101L) {
            holder.setImageRes(R.id.img_unit, R.drawable.ic_slice);
        } else if (firstDrug.unit == 1019101102L) {
            holder.setImageRes(R.id.img_unit, R.drawable.ic_ml);
        } else {
            holder.setImageRes(R.id.img_unit, R.drawable.ic_pack);
        }

        holder.setText(R.id.tv_day_mediacation_info, builder .append(firstDrug.unitName).toString());
    }

    @Override
    public int getItemCount() {
        return medicines != null ? medicines.size() : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mediacation;
    }
}
