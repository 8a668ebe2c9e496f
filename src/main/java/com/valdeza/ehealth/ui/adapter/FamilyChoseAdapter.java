/*
 * Single-choice list of family members. Tapping a row makes that member the selection and redraws
 * all rows, which moves the checkmark. getSelected returns the current choice for the caller.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;

import java.util.List;

public class FamilyChoseAdapter extends BaseRecyclerAdapter {
    List<FamilyInfo> families;
    FamilyInfo selected;

    public FamilyChoseAdapter(List<FamilyInfo> families, FamilyInfo selected) {
        this.families = families;
        this.selected = selected;
    }

    public FamilyInfo getSelected() {
        return selected;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        final FamilyInfo family = getItem(position);
        holder.setText(R.id.tv_name, family.name);
        holder.setText(R.id.tv_relation, family.familyRelationName);
        // Rows match by familyId; selected is dereferenced here, so it must be non-null whenever
        // the list has rows.
        holder.setVisible(R.id.iv_chose, family.familyId == selected.familyId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = family;
                // A full refresh is needed because the row that held the previous checkmark must
                // be redrawn too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_family_chose;
    }

    @Override
    public int getItemCount() {
        return families == null ? 0 : families.size();
    }

    public FamilyInfo getItem(int position) {
        return families.get(position);
    }
}
