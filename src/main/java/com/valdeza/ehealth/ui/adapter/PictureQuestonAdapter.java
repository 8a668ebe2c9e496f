/*
 * Shows OrderFromDataInfo records as question-and-answer rows, with the title in tv_question and
 * the answer in tv_answer. No click handling is attached. setData replaces the list and triggers a
 * redraw, and until it runs getItemCount reports zero.
 */
package com.valdeza.ehealth.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.order.OrderFromDataInfo;

import java.util.List;

public class PictureQuestonAdapter extends BaseRecyclerAdapter {

    List<OrderFromDataInfo> items;
    private Context context;
    private boolean visible = true;

    public PictureQuestonAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderFromDataInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindView(AdapterViewHolder holder, int position) {
        // items is read directly at position, so it must be non-null whenever rows are bound.
        holder.setText(R.id.tv_question, items.get(position).getTitle());
        holder.setText(R.id.tv_answer, items.get(position).getAnswer());

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_picture_question;
    }

}
