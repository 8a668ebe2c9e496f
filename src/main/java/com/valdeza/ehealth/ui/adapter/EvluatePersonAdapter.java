/*
 * Shows each invite reply as a single line of the form "name: description", with the description
 * part recoloured through a span. Data arrives via setData, which refreshes the list.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.work.InviteChildrenList;

import java.util.List;

public class EvluatePersonAdapter extends BaseRecyclerAdapter {

    Context context;
    List<InviteChildrenList> data;

    public EvluatePersonAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InviteChildrenList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, int position) {
        InviteChildrenList bbs = getItem(position);
        // Rows without a user or a user name get no text set here.
        if (bbs.getSysUserVO() != null && bbs.getSysUserVO().getUserName() != null) {
            SpannableString ss = new SpannableString(bbs.getSysUserVO().getUserName() + ": " + bbs.getDescdata());
            // The span starts after the name and the two-character ": " separator. For example,
            // the name "Li" puts the start at index 4, so only the description is coloured.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#040B1C")), bbs.getSysUserVO().getUserName().length() + 2, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
            holder.setText(R.id.tv_name, ss);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public InviteChildrenList getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_evluateperson;
    }
}
