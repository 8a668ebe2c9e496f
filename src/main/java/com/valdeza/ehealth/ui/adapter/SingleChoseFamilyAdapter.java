/*
 * Lists family members with a checkmark on the one whose familyId equals selectedId, plus a
 * trailing "add" row. The view type is the position, so the last position gets the add layout and
 * every other position gets the choice layout.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.util.FamilyNameUtil;

import java.util.List;

public class SingleChoseFamilyAdapter extends BaseRecyclerAdapter {
    List<FamilyInfo> families;
    long selectedId;

    public SingleChoseFamilyAdapter(List<FamilyInfo> families, long selectedId) {
        this.selectedId = selectedId;
        this.families = families;
    }

    @Override
    public int getLayoutId(int viewType) {
        // For example, 2 families give a count of 3, so position 2 uses the add layout.
        if (viewType == getItemCount() - 1){
            return R.layout.list_item_family_add;
        }else {
            return R.layout.list_item_single_chose;
        }

    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        // The add row has no family behind it and is left as inflated.
        if (position != getItemCount() - 1){
            FamilyInfo family = getItem(position);
            holder.setText(R.id.tv_item, FamilyNameUtil.getDisplayName(family));
            holder.setVisible(R.id.iv_chose, family.familyId == selectedId);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The extra row is the add entry; a null list still shows that one row.
        return families != null ? families.size()+1 : 1;
    }

    public FamilyInfo getItem(int position) {
        return families.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
