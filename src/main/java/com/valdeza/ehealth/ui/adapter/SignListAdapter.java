/*
 * Lists sign requests from setData in item_text_row rows, each with cancel, confirm and message
 * actions. Every action tap reports the row's position to onItemClickListener. Which actions show
 * depends on the request's isEnd and status.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

/**
 * Sign requests: client, package and time, with cancel, confirm and message actions.
 */
public class SignListAdapter extends BaseRecyclerAdapter {

    List<SignInfo> signs;

    public void setData(List<SignInfo> signs) {
        this.signs = signs;
        notifyDataSetChanged();
    }

    public SignInfo getItem(int position) {
        return signs.get(position);
    }

    @Override
    public int getItemCount() {
        // Null before setData, giving zero rows.
        return signs == null ? 0 : signs.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_text_row;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        SignInfo sign = getItem(position);
        holder.setText(R.id.tv_title, sign.clientName)
                .setText(R.id.tv_desc, sign.contPackName)
                .setText(R.id.tv_time, sign.timeCreate)
                .setVisible(R.id.ll_actions, true)
                .setTextRes(R.id.tv_cancel, R.string.cancel)
                .setTextRes(R.id.tv_confirm, R.string.confirm)
                .setTextRes(R.id.tv_msg, R.string.row_message);
        // Example of the visibility rule below: with isEnd 0, status 2 shows cancel and confirm,
        // while status 1 shows cancel only. Any nonzero isEnd hides both. tv_msg always shows.
        for (int id : new int[]{R.id.tv_cancel, R.id.tv_confirm, R.id.tv_msg}) {
            holder.setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
        }
        // As on the detail page: a running signing can be cancelled, one awaiting confirmation confirmed.
        holder.setVisible(R.id.tv_cancel, sign.isEnd == 0 && (sign.status == 1 || sign.status == 2))
                .setVisible(R.id.tv_confirm, sign.isEnd == 0 && sign.status == 2)
                .setVisible(R.id.tv_msg, true);
    }
}
