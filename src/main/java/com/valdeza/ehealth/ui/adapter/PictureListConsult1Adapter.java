/*
 * Shows AppointDetailsListBean entries as rows with the appointment time and a service action
 * whose state follows hasServed. A value of 0 or 2 gives a start-service label in colorPrimary
 * with a click listener. A value of 1 gives a served label in clr_040 with the listener removed.
 * setData replaces the list and redraws.
 */
package com.valdeza.ehealth.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.order.AppointDetailsListBean;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

public class PictureListConsult1Adapter extends BaseRecyclerAdapter {

    List<AppointDetailsListBean> items;
    private Context context;
    private boolean showActions = true;

    public PictureListConsult1Adapter(Context context) {
        this.context = context;
    }

    public void setData(List<AppointDetailsListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindView(AdapterViewHolder holder, int position) {
        AppointDetailsListBean item = getItem(position);
        holder.setText(R.id.tv_start_time, item.getAppointTimeStr());
        TextView textView = (TextView) holder.findView(R.id.tv_service);
        // Values other than 0, 1 and 2 match neither branch and leave the view's text, colour and
        // listener as they were.
        if (item.getHasServed() == 0 || item.getHasServed() == 2) {
            holder.setText(R.id.tv_service, "开始服务");
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // The click reaches onItemClickListener through PositionClickListener built from
            // holder.viewType.
            holder.setOnClickListener(R.id.tv_service, new PositionClickListener(onItemClickListener, holder.viewType));
        }else if (item.getHasServed() == 1) {
            holder.setText(R.id.tv_service, "已服务");
            textView.setTextColor(context.getResources().getColor(R.color.clr_040));
            // Clearing the listener keeps a recycled row from staying clickable after it was bound
            // to a served entry.
            textView.setOnClickListener(null);
            //表示完成
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public AppointDetailsListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pictureconsult1;
    }

}
