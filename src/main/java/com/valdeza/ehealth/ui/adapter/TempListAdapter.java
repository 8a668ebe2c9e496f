/*
 * Lists follow-up templates. In the non-custom mode each row shows the title with the author's
 * organization, doctor name and chosen count. In custom mode those three fields are hidden and the
 * title is wrapped in a custom or library label. setTempList replaces the list and rebinds.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.Temp;
import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

public class TempListAdapter extends BaseRecyclerAdapter {

    private List<Temp> tempList;
    private boolean custom;

    public TempListAdapter(boolean custom) {
        this.custom = custom;
    }

    public void setTempList(List<Temp> tempList) {
        this.tempList = tempList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        Temp t = getTemp(position);
        UserInfo userObj = t.userObj;
        // In custom mode these three fields are hidden but still filled below, so t.userObj must
        // be non-null either way.
        holder.setVisible(R.id.tv_org, !custom);
        holder.setVisible(R.id.tv_dr_name, !custom);
        holder.setVisible(R.id.tv_number, !custom);
        holder.setText(R.id.tv_org, userObj.orgNames);
        holder.setText(R.id.tv_dr_name, userObj.getDocName());
        // The chosen count is formatted into the temp_follow_up string resource.
        holder.setText(R.id.tv_number, ISATApplication.getInstance().getString(R.string.temp_follow_up, t.numChoose));
        if (custom) {
            String str = ISATApplication.getInstance().getString(R.string.temp_custom, t.title);
            // A non-zero tempUpId selects the library label instead of the custom one. For
            // example, tempUpId 0 keeps temp_custom, while any other value gives temp_library.
            if (t.tempUpId != 0) {
                str = ISATApplication.getInstance().getString(R.string.temp_library, t.title);
            }
            holder.setText(R.id.tv_name, str);
        } else {
            holder.setText(R.id.tv_name, t.title);
        }
    }

    @Override
    public int getItemCount() {
        // Before setTempList is called, the list shows no rows.
        return tempList == null ? 0 : tempList.size();
    }

    public Temp getTemp(int position) {
        return tempList.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp;
    }
}
