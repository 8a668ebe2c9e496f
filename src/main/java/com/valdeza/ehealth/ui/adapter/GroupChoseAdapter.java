/*
 * Lists GroupInfo sets with a single-choice marker. The choice is held as selectedId: tapping a
 * row stores that row's setId and redraws all rows, so exactly one row, or none, shows as chosen.
 * The caller reads the result with getSelectedId.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.GroupInfo;

import java.util.List;

public class GroupChoseAdapter extends BaseRecyclerAdapter {
    List<GroupInfo> groups;

    /**
     * Zero means nothing is chosen; a row whose setId is zero is never drawn as chosen.
     */
    long selectedId;

    public GroupChoseAdapter(long selectedId) {
        this.selectedId = selectedId;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public long getSelectedId() {
        return selectedId;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        final GroupInfo group = getGroup(position);
        holder.setText(R.id.tv_item, group.setName);
        // A row is marked when its setId equals the stored id and that id is nonzero.
        holder.getView(R.id.iv_chose).setSelected(group.setId == selectedId && selectedId != 0);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping only changes the stored id and refreshes the list; no item click
                // listener is called.
                selectedId = group.setId;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups == null? 0 : groups.size();
    }

    public GroupInfo getGroup(int position) {
        return groups.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_group_chose;
    }
}
