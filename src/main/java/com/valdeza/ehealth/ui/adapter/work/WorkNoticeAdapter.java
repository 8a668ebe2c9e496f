/*
 * Shows waiting orders as rows of a recycler list, one row per WaitWorkInfo, with the order id as
 * the title and an action bar of two buttons. The caller hands in the list through setData, and
 * the recycler then asks getItemCount and onBindView for each row. Every click on a row or a
 * button goes to the single onItemClickListener with the row's position.
 */
package com.valdeza.ehealth.ui.adapter.work;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.WaitWorkInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

/**
 * Orders waiting for the doctor, each with cancel (btn_left) and confirm (btn_right).
 */
public class WorkNoticeAdapter extends BaseRecyclerAdapter {

    /**
     * The caller's list itself, not a copy; null counts as an empty list.
     */
    List<WaitWorkInfo> works;

    /**
     * Swaps in the new list and redraws every row, so later changes to the same list show only
     * after another notify.
     */
    public void setData(List<WaitWorkInfo> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    /**
     * Valid only for positions below getItemCount, which the recycler keeps to.
     */
    public WaitWorkInfo getItem(int position) {
        return works.get(position);
    }

    @Override
    public int getItemCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_text_row;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        WaitWorkInfo work = getItem(position);
        holder.setText(R.id.tv_title, String.valueOf(work.getOrderid()))
                .setVisible(R.id.ll_actions, true)
                .setTextRes(R.id.btn_left, R.string.cancel_order)
                .setTextRes(R.id.btn_right, R.string.confirm_order);
        // Each of the two buttons and the row (ll) gets its own PositionClickListener holding this
        // row's position. For example, an order of type 4 hides both buttons, but a click on the
        // row still reports position.
        for (int id : new int[]{R.id.btn_left, R.id.btn_right, R.id.ll}) {
            // Only orders (1, 2) and appointments (3) are cancelled or confirmed here.
            holder.setVisible(id, id == R.id.ll || work.getOderType() <= 3).setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
        }
    }
}
