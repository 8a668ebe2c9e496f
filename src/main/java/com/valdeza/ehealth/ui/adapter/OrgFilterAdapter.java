/*
 * Shows Filter1 organisation entries as single-choice filter rows. The row at selectedPosition is
 * marked, and the check icon and background override follow the constructor flags. indexOfOrgId
 * turns a numeric organisation id into a row index by comparing it with each entry's string id.
 */
package com.valdeza.ehealth.ui.adapter;

import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Filter1;

import java.util.List;

public class OrgFilterAdapter extends BaseRecyclerAdapter {

    /**
     * Null until setOrgs is called; getItemCount then reports zero.
     */
    private List<Filter1> orgs;

    private boolean showCheck = false;
    private int backgroundRes;

    public OrgFilterAdapter(boolean showCheck, int backgroundRes) {
        this.showCheck = showCheck;
        this.backgroundRes = backgroundRes;
    }

    public void setOrgs(List<Filter1> orgs) {
        this.orgs = orgs;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_filter_text;
    }

    /**
     * Starts at 0, so the first row is marked before any choice is made. Callers must refresh
     * after changing it.
     */
    public int selectedPosition = 0;

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        Filter1 org = getOrg(position);

        TextView tv_text = (TextView) holder.getView(R.id.tv_text);
        tv_text.setText(org.getOrgName());

        holder.getItemView().setSelected(selectedPosition == position);

        if (showCheck)
            holder.setVisible(R.id.iv_chose, selectedPosition == position);
        else
            holder.setVisible(R.id.iv_chose, false);
        if (backgroundRes != 0)
            holder.getItemView().setBackgroundResource(backgroundRes);
    }

    public Filter1 getOrg(int position) {
        return orgs.get(position);
    }

    @Override
    public int getItemCount() {
        return orgs == null ? 0 : orgs.size();
    }

    //传入机构id，返回 机构在列表中的pos
    public int indexOfOrgId(long orgId) {
        // Returns -1 for a missing or empty list and for id 0; otherwise it returns the first
        // match.
        if (getItemCount() == 0)//数据没有设置或没有数据的情况
            return -1;
        if (orgId == 0 || orgs == null || orgs.size() <= 0)
            return -1;
        for (int i = 0; i < orgs.size(); i++) {
            // Compares as strings: orgId 12 becomes "12", so an entry whose id is "012" does not
            // match.
            if (orgs.get(i).getOrgId().equals(String.valueOf(orgId))) {
                return i;
            }
        }
        return -1;
    }
}
